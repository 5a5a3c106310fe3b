/*
 * Lists notices about new timeline activity for one user. exec queues a NoticeForTimeLineRequest,
 * and its listener parses the reply into noticeData. The listener then switches between the list
 * and the empty view. The other overrides set the layout, a back-arrow title bar and the flags the
 * base fragment reads.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.TimeLineNoticeAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.TimeLineNoticeData;
import me.android.sportsland.request.NoticeForTimeLineRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class NoticeForTimeLineFMv6 extends BaseFragment {

	public NoticeForTimeLineFMv6() {
	}

	private String userID;
	/**
	 * Holds the latest parsed reply; each response overwrites it, with null when parsing fails.
	 */
	private TimeLineNoticeData noticeData;

	public NoticeForTimeLineFMv6(String userID) {
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_empty)
	View tv_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_timeline_notice);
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
		// Parsing and all view changes happen inside the listener, so the screen keeps its layout
		// defaults until the queued request delivers a reply.
		NoticeForTimeLineRequest request = new NoticeForTimeLineRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						noticeData = NoticeForTimeLineRequest.parse(response);
						// The test is for a list being present, not for it being non-empty. A
						// parsed reply with zero notices still hides tv_empty and shows an empty
						// ListView.
						if (noticeData != null
								&& noticeData.getNoticeList() != null) {
							tv_empty.setVisibility(View.GONE);
							// Each branch sets both views, so the most recent reply alone decides
							// which one is visible.
							lv.setVisibility(View.VISIBLE);
							TimeLineNoticeAdapter adapter = new TimeLineNoticeAdapter(
									mContext, userID, noticeData);
							lv.setAdapter(adapter);
						} else {
							tv_empty.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}
					}
				}, null, userID, "1");
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return "新动态";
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
