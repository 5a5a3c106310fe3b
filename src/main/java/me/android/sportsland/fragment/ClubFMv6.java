/*
 * Lists clubs in a pull-to-refresh list, in one of two modes chosen by the from argument: "search"
 * searches clubs by searchKey, and any other value asks for clubs near the user. Both exec and a
 * pull gesture call requestNearClubs. Its reply handler ends the refresh, parses the reply into
 * listData, builds a new ClubAdapterv4 tagged with the mode, and shows or hides the no-club notice
 * based on the data state. The shared errorListener only ends the refresh, so the spinner does not
 * stay up after a failed request.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAdapterv4;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubListData;
import me.android.sportsland.request.ClubListByNearRequestv4;
import me.android.sportsland.request.SearchClubRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.RefreshListView;

public class ClubFMv6 extends BaseFragment {

	/**
	 * Pixel sizes for 100dp and 10dp, computed in initViews for the current screen density.
	 */
	protected int dp100;
	private int dp10;

	@SView(id = R.id.lv_near)
	RefreshListView lv_near;
	private ClubAdapterv4 lv_nearAdapter;
	@SView(id = R.id.tv_mycity_no_club)
	View tv_mycity_no_club;

	private String userID;

	private ClubListData listData;

	private String searchKey;

	private String from;

	/**
	 * Shared by both request kinds. On failure, the list keeps whatever adapter it already had.
	 */
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			lv_near.onRefreshFinish();
		}
	};

	/**
	 * from selects the request mode, and searchKey is only sent in search mode.
	 */
	public ClubFMv6(String userID, String from, String searchKey) {
		this.userID = userID;
		this.searchKey = searchKey;
		this.from = from;
	}

	public ClubFMv6() {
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
		setContentView(R.layout.fm_club_v4);
		return getContentView();
	}

	@Override
	void initViews() {
		dp100 = DisplayUtils.dip2px(mContext, 100);
		dp10 = DisplayUtils.dip2px(mContext, 10);
	}

	@Override
	void initEvents() {
		lv_near.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				requestNearClubs();
			}
		});
	}

	public void requestNearClubs() {
		// Only the exact string "search" picks the search request; every other value falls through
		// to the nearby request.
		if (from.equals("search")) {
			SearchClubRequestv6 s = new SearchClubRequestv6(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The refresh indicator is stopped before parsing, so it ends even
							// when the reply cannot be parsed.
							lv_near.onRefreshFinish();
							listData = SearchClubRequestv6.parse(response);
							if (listData != null && listData.getClubList() != null) {
								lv_nearAdapter = new ClubAdapterv4(null,
										listData, mContext, userID, "search",
										searchKey);
								lv_near.setAdapter(lv_nearAdapter);
								// A data state of "1" shows the no-club notice, and any other
								// state hides it. Each successful reply replaces the adapter
								// instead of updating the old one.
								if ("1".equals(listData.getDataState())) {
									tv_mycity_no_club.setVisibility(View.VISIBLE);
								} else {
									tv_mycity_no_club.setVisibility(View.GONE);
								}
							}
						}
					}, errorListener, userID, searchKey, "1");
			mContext.mQueue.add(s);
		}else{
			// Nearby mode tags the adapter with "near" and passes an empty search key.
			ClubListByNearRequestv4 near = new ClubListByNearRequestv4(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							lv_near.onRefreshFinish();
							listData = ClubListByNearRequestv4.parse(response);
							if (listData != null && listData.getClubList() != null) {
								lv_nearAdapter = new ClubAdapterv4(null,
										listData, mContext, userID, "near", "");
								lv_near.setAdapter(lv_nearAdapter);
								if ("1".equals(listData.getDataState())) {
									tv_mycity_no_club.setVisibility(View.VISIBLE);
								} else {
									tv_mycity_no_club.setVisibility(View.GONE);
								}
							}
						}
					}, errorListener, userID, "1");
			mContext.mQueue.add(near);
		}

	}

	@Override
	public void exec() {
		requestNearClubs();
	}

	@Override
	public String getTitle() {
		return "俱乐部";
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
