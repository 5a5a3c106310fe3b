/*
 * Lists the moments posted by one user. onCreateView inflates the page and registers with
 * PostShowInFoundObserver. exec requests the user's moments with a fixed "1" argument and shows
 * either the empty placeholder or a list backed by MyShowAdapter. postShowInFound runs exec again,
 * so the list reloads when the observer reports a new post. onDestroy removes the listener.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MyShowAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.MyShowData;
import me.android.sportsland.observer.PostShowInFoundObserver;
import me.android.sportsland.request.MyShowRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class MyShowFM extends BaseFragment implements PostShowInFoundObserver.PostShowInFoundListner {
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.rl_empty)
	View rl_empty;

	private String userID;

	/**
	 * userID selects whose moments are requested and is passed to the adapter.
	 */
	public MyShowFM(String userID) {
		this.userID = userID;
	}

	public MyShowFM() {
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	/**
	 * The page is inflated again on every call, and the listener is added each time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_show);
		PostShowInFoundObserver.addListener(this);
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
		MyShowRequest my = new MyShowRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyShowData myShowData = MyShowRequest.parse(response);
				// Fewer than one item means nothing to show. Only the placeholder is made visible,
				// and the list keeps whatever adapter it had.
				if (myShowData.getContents().size() < 1) {
					rl_empty.setVisibility(View.VISIBLE);
				} else {
					rl_empty.setVisibility(View.GONE);
					// A fresh adapter is built from each successful response, replacing the
					// previous one.
					lv.setAdapter(new MyShowAdapter(mContext, myShowData,
							userID, lv));
				}
			}
		}, null, userID, "1");
		mContext.mQueue.add(my);
	}

	@Override
	public String getTitle() {
		return "瞬间";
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

	@Override
	public void onDestroy() {
		// Removes the listener added in onCreateView so a later post no longer reloads this page.
		PostShowInFoundObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void postShowInFound() {
		// Reloads through the same request path as the first load.
		exec();
	}
}
