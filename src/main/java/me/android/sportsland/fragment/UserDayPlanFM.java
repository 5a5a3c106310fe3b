/*
 * Shows, in a list, the plans another user has on one date. The three-argument constructor stores
 * the viewing user's ID, the other user's ID and the date. exec sends a Volley request built from
 * the other user's ID and the date, and its listener parses the reply into Plan objects and sets
 * an IndexActivityAdapter on the list view. Views and events need no setup, and the title bar
 * holds a back arrow and the title.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.IndexActivityAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.request.UserDayPlanRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class UserDayPlanFM extends BaseFragment {
	@SView(id = R.id.lv)
	ListView lv;
	private String otherUserID;
	private String date;
	private String userID;

	public UserDayPlanFM() {
	}

	/**
	 * Only otherUserID and date go into the request; userID is only handed on to the adapter.
	 */
	public UserDayPlanFM(String userID, String otherUserID, String date) {
		this.userID = userID;
		this.otherUserID = otherUserID;
		this.date = date;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_plan_v3);
		return getContentView();
	}

	@Override
	void initViews() {
	}

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		// The error listener is null, so only a successful reply fills the list.
		UserDayPlanRequestv4 r = new UserDayPlanRequestv4(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Plan> list = UserDayPlanRequestv4.parse(response);
						lv.setAdapter(new IndexActivityAdapter(userID,mContext, list, "0",
								"userDayActivity", null));
					}
				}, null, otherUserID, date);
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "当日活动";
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
