/*
 * Shows one user's own timeline. exec sends a timeline request for userID through the activity's
 * Volley queue. Its listener parses the reply and either fills the list with an
 * IndexTimeLineAdapter or shows the empty view. The remaining overrides set the title bar and the
 * navigation flags that the base fragment reads.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.IndexTimeLineAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.TimeLineData;
import me.android.sportsland.request.UserTimeLineRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class MyTimeLineFM extends BaseFragment {
	/**
	 * Set only by the one-argument constructor; the no-argument one leaves it null. exec passes it
	 * to the request twice and to the adapter.
	 */
	private String userID;

	public MyTimeLineFM() {
	}

	public MyTimeLineFM(String userID) {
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
		// The layout must contain the ids lv and tv_empty that the annotated fields below refer
		// to.
		setContentView(R.layout.fm_my_timeline);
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
		UserTimeLineRequestv6 request = new UserTimeLineRequestv6(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						TimeLineData timeLineData = UserTimeLineRequestv6
								.parse(response);
						// A reply that fails to parse leaves the screen unchanged. Only a timeline
						// with at least one entry hides the empty view and gets an adapter; an
						// empty or missing timeline shows the empty view instead.
						if (timeLineData != null) {
							if (timeLineData.getTimeLine() != null
									&& timeLineData.getTimeLine().size() != 0) {
								tv_empty.setVisibility(View.GONE);
								IndexTimeLineAdapter adapter = new IndexTimeLineAdapter(
										mContext, userID, timeLineData, "my", -1);
								// A new adapter is built from the whole parsed reply on each
								// response, replacing whatever the list showed before.
								lv.setAdapter(adapter);
							} else {
								tv_empty.setVisibility(View.VISIBLE);
							}
						}
					}
				}, null, userID, userID, "1");
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return "我的动态";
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
