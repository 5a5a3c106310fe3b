/*
 * Shows clubs near the user, opened either by InitFriendFM with fromDiscover false or with the
 * flag true from elsewhere. exec sends a ClubListByNearRequestv4 for the stored userID and fills
 * the list from the parsed reply, showing a notice view when the reply's data state is "1". The
 * flag picks the title and the back handling. The complete action always pops four screens and
 * selects the first bottom tab.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAdapterv4;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.ClubListData;
import me.android.sportsland.observer.ClubListObserver;
import me.android.sportsland.request.ClubListByNearRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class InitClubFM extends BaseFragment {

	private SharedPreferences sp;
	private String userID;

	List<Club> list = new ArrayList<Club>();
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_mycity_no_club)
	View tv_mycity_no_club;

	protected ClubListData nearData;

	private boolean fromDiscover;

	public InitClubFM(){

	}

	/**
	 * The no-argument constructor leaves fromDiscover false, which gives the same title and back
	 * handling as passing false.
	 */
	public InitClubFM(boolean fromDiscover){
		this.fromDiscover = fromDiscover;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		setContentView(R.layout.fm_init_2);
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText complete = new ActionText("完成");
		complete.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// Four backward calls pop four screens, then bottom tab 0 is selected.
				InitClubFM.this.backward();
				InitClubFM.this.backward();
				InitClubFM.this.backward();
				InitClubFM.this.backward();
				mContext.getBottomTabs().select(0);
			}
		});
		return new Action[] {
				title,
				complete
		};
	}

	@Override
	void initViews() {
		// userID is read from the "SportsLand" preferences, "" when absent; exec sends it, so
		// initViews has to run before exec.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
	}

	@Override
	void initEvents() {

	}

	@Override
	public void exec() {
		ClubListByNearRequestv4 near = new ClubListByNearRequestv4(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						nearData = ClubListByNearRequestv4.parse(response);
						// Nothing is bound when parsing yields null or no club list, and the list
						// stays empty.
						if (nearData != null && nearData.getClubList() != null) {
							// The adapter is built from the whole parsed reply together with the
							// "near" mode string.
							lv.setAdapter(new ClubAdapterv4(null, nearData, mContext, userID, "near", ""));
							// A data state of "1" shows tv_mycity_no_club; any other value hides
							// it.
							if("1".equals(nearData.getDataState())){
								tv_mycity_no_club.setVisibility(View.VISIBLE);
							}else{
								tv_mycity_no_club.setVisibility(View.GONE);
							}
						}
					}
				}, null, userID, "1");
		mContext.mQueue.add(near);
	}

	@Override
	public String getTitle() {
		return fromDiscover ? "俱乐部" : "选择俱乐部";
	}

	@Override
	public boolean onBackward() {
		// From discovery, observers of the user's club count are notified before the base back
		// handling runs; otherwise it returns true without calling the base class.
		if(fromDiscover){
            ClubListObserver.notifyMyClubNumChanged();
			return super.onBackward();
		}

		return true;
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
