/*
 * Loads a list of clubs for userID from the club-account list request and shows them in lv through
 * a new adapter built from the parsed list.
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
import me.android.sportsland.adapter.MyClubAccountAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.request.MyClubAccountListRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

/**
 * 功能：我的俱乐部账户
 */
public class MyClubAccountListFM extends BaseFragment{
	@SView(id =R.id.lv)
	ListView lv;
	
	/**
	 * Null with the no-argument constructor; used for the request and handed to the adapter.
	 */
	private String userID;
	
	
	public MyClubAccountListFM() {
		super();
	}

	public MyClubAccountListFM(String userID) {
		super();
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle at = new ActionTitle();
		at .setWeight(1);
		return new Action[]{new ActionLeftArrow(),at};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_club_accounts);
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
		MyClubAccountListRequestv4 r = new MyClubAccountListRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<Club> list = MyClubAccountListRequestv4.parse(response);
				// A null parse result leaves lv unchanged; an empty list still gets an adapter,
				// and this screen has no empty hint.
				if(null != list)
				{
					lv.setAdapter(new MyClubAccountAdapter(mContext, userID, list));
				}
			}
		}, null, userID);
		// Sent through the activity's shared request queue; the list is filled when the reply
		// comes back.
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "我的俱乐部账户";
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
