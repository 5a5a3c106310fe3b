/*
 * Fetches the available tip tags from the server and shows them in a grid, with an all-tags entry
 * added first. On confirm it sends the chosen tags back to FoundTipsListFMv4 and closes. The
 * adapter exists only once the request has returned, so confirm does nothing before then.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseTipTagsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.request.TipTagsRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class ChooseTipTagsFMv4 extends BaseFragment {

	@SView(id = R.id.gv_tag)
	GridView gv_tag;

	private FoundTipsListFMv4 foundTipsListFMv4;

	private String userID;

	public ChooseTipTagsFMv4() {

	}

	/**
	 * Set when the tag response arrives; it is null until then, and the confirm listener checks
	 * for that.
	 */
	protected ChooseTipTagsAdapter adapter;

	public ChooseTipTagsFMv4(String userID, FoundTipsListFMv4 foundTipsListFMv4) {
		super();
		this.userID = userID;
		this.foundTipsListFMv4 = foundTipsListFMv4;
	}

	@Override
	public String getTitle() {
		return "筛选";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText text = new ActionText("确定");
		text.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				if (adapter == null) {
					return;
				}
				ArrayList<String> selectedArray = adapter.getSelectedArray();

				// Choosing the all-tags entry overrides every other choice: the list becomes a
				// single empty string, so [all tags, running] becomes [""], and that is what
				// requestData receives.
				if (selectedArray.contains("全部标签")) {
					selectedArray.clear();
					selectedArray.add("");
				}

				// Goes back before asking the list fragment to reload with the chosen tags.
				backward();
				foundTipsListFMv4.requestData(selectedArray);
			}
		});

		return new Action[] { new ActionLeftArrow(), title, text };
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_choose_tip_tags);
		return getContentView();
	}

	@Override
	void initViews() {

	}

	@Override
	void initEvents() {

	}

	@Override
	public void onFragmentResume() {

	}

	/**
	 * 从服务器获取标签数据
	 */
	@Override
	public void exec() {
		TipTagsRequestv4 r = new TipTagsRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				List<String> tags = TipTagsRequestv4.parse(json);
				// The all-tags entry is inserted at index 0 so it is always the first cell; the
				// parsed list must allow insertion for this to work.
				tags.add(0, "全部标签");
				adapter = new ChooseTipTagsAdapter(mContext, userID, tags);
				gv_tag.setAdapter(adapter);
			}
		}, null, userID);
		mContext.mQueue.add(r);
	}

}
