/*
 * Shows a list fetched once per exec(): a request made with userID and "1" goes to the shared
 * Volley queue. The parsed reply is wrapped in a new StarListAdapter for the list. There is no
 * error handler, so a failed request leaves the list unchanged.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.StarListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundStarData;
import me.android.sportsland.request.FoundStarListRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class FoundStarListFM extends BaseFragment {

	@SView(id = R.id.lv)
	ListView lv;

	private String userID;

	public FoundStarListFM(String userID) {
		this.userID = userID;
	}

	public FoundStarListFM() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_tip_list_v4);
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
		FoundStarListRequestv4 r = new FoundStarListRequestv4(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				FoundStarData data = FoundStarListRequestv4.parse(response);
				// Each successful reply replaces the adapter outright, so earlier data is not
				// kept.
				lv.setAdapter(new StarListAdapter(mContext, userID, data));
			}
		}, null, userID, "1");
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "达人志";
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
