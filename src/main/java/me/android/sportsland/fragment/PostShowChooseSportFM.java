/*
 * Lets the user pick a sport before posting a show, using a grid filled by ChooseSportsAdapter.
 * The adapter reports the choice through setSport. This screen then removes itself from the back
 * stack and opens the camera with the chosen sport. Picking a sport is the only way forward from
 * here.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;

/**
 * 发布秀－选择运动
 */
public class PostShowChooseSportFM extends BaseFragment {

	@SView(id = R.id.gv)
	GridView gv;
	
	
	/**
	 * -1 until setSport receives a choice.
	 */
	private int sport = -1;

	private String userID;

	public PostShowChooseSportFM(String userID) {
		this.userID = userID;
	}

	public PostShowChooseSportFM() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle mActionTitle = new ActionTitle();
		mActionTitle.setWeight(1);
		// Back arrow first, then a title that takes the remaining width.
		Action[] actions = { new ActionLeftArrow(), mActionTitle };
		return actions;
	}
	@Override
	public void setSport(List<String> sports) {
		// The last entry is used; for ["3", "7"] the sport is 7. It must parse as an integer.
		sport = Integer.parseInt(sports.get(sports.size() - 1));
		// Popping before jumping means going back from the camera skips this chooser.
		backward(); //pop self
		jumpTo(new CameraFM(userID, sport, true));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_post_show_choose_sport);
		return getContentView();
	}

	@Override
	void initViews() {
		// The adapter gets this fragment so it can call setSport on selection.
		gv.setAdapter(new ChooseSportsAdapter(PostShowChooseSportFM.this, mContext, true,
				null, true));
		CommonUtils.setGridViewHeight(mContext, gv, 5, 1);
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
	}

	@Override
	public String getTitle() {

		return "选择运动";
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

}
