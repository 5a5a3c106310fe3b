/*
 * Shows a list of people, either near the user or matching a search key, chosen by the from
 * argument given at construction. exec sends one of two requests for page "1", parses the response
 * into PeopleNearData and hands it to FoundNearPeopleAdapter, passing the mode and key along. The
 * title bar shows a back arrow and a title picked by the same mode.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundNearPeopleAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.PeopleNearData;
import me.android.sportsland.request.PeopleByNearRequestv4;
import me.android.sportsland.request.SearchPeopleRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

public class FoundNearPeopleFM extends BaseFragment {
	@SView(id = R.id.lv)
	ListView lv;
	private String userID;
	private String searchKey;
	/**
	 * Only the exact value "search" switches to search mode; any other value, null or empty
	 * included, loads nearby people.
	 */
	private String from;

	/**
	 * Leaves all fields null, which exec and getTitle treat as the nearby mode.
	 */
	public FoundNearPeopleFM() {
		super();
	}

	/**
	 * 
	 * @param userID
	 * @param from
	 *            "search" 代表由搜索界面跳转过来
	 */
	public FoundNearPeopleFM(String userID, String from, String searchKey) {
		super();
		this.userID = userID;
		this.searchKey = searchKey;
		this.from = from;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_near_people);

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
		if ("search".equals(from)) {

			SearchPeopleRequestv6 r = new SearchPeopleRequestv6(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							PeopleNearData data = SearchPeopleRequestv6
									.parse(response);
							// The adapter gets "search" and the key here, and two empty strings in
							// the nearby branch, so it can tell the modes apart.
							lv.setAdapter(new FoundNearPeopleAdapter(mContext,
									userID, data, "search", searchKey));
						}
					}, null, userID, searchKey, "1");

			mContext.mQueue.add(r);
		} else {
			PeopleByNearRequestv4 r = new PeopleByNearRequestv4(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							PeopleNearData data = PeopleByNearRequestv4
									.parse(response);
							lv.setAdapter(new FoundNearPeopleAdapter(mContext,
									userID, data, "", ""));
						}
					}, null, userID, "1");

			mContext.mQueue.add(r);
		}

	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// The title's weight of 1 lets it take the room left beside the back arrow.
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public String getTitle() {
		// The title text switches on the same exact "search" check as exec.
		return "search".equals(from) ? "搜索小伙伴" : "附近小伙伴";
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
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public boolean isSingleton() {
		return true;
	}
}
