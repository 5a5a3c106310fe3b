/*
 * Shows a club's activity list. exec builds one activity-list request for the stored userID and
 * adds it to the host's shared Volley queue. On a reply, it parses the data and attaches a new
 * IndexActivityAdapter to the list. The title bar has a back arrow and a title, and the page
 * reports itself as a non-root singleton with no bottom bar and no action button.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.IndexActivityAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ActivityListData;
import me.android.sportsland.request.ActivityListRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class ClubActivityListFM extends BaseFragment {

	@SView(id = R.id.lv)
	ListView lv;

	/**
	 * Passed both to the request and to the adapter; it stays null when the no-argument
	 * constructor is used.
	 */
	private String userID;

	public ClubActivityListFM() {
	}

	public ClubActivityListFM(String userID) {
		this.userID = userID;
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
		setContentView(R.layout.fm_activity_list);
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

		ActivityListRequestv4 r = new ActivityListRequestv4(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Volley delivers this callback on the main thread, so the list can be
						// changed here. A null parse result leaves the list untouched: a bad reply
						// shows nothing and any earlier adapter stays in place.
						ActivityListData activityListData = ActivityListRequestv4
								.parse(response);
						if (activityListData != null) {
							lv.setAdapter(new IndexActivityAdapter(userID,
									mContext, null, "0", "activityList",
									activityListData));
						}

					}
				}, null, userID, "1");
		// Nothing is sent until the request is queued; the result comes back only through the
		// listener above.
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "俱乐部活动";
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
