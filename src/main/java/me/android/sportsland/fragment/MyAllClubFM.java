/*
 * Shows the clubs a user has joined. exec queues a joined-club request for userID on the
 * activity's shared queue, and its response handler fills the list. Each response rebuilds the
 * adapter and a header row. The header shows the created-club count and opens ClubMyCreatedFM for
 * the same user when tapped. An empty list reveals the no-club hint. The header attached to the
 * list is kept in lv_header so that later responses reuse it.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubAdapterv4;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubListData;
import me.android.sportsland.request.ClubListJoinedRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;

/**
 * 功能：我的俱乐部
 */
public class MyAllClubFM extends BaseFragment {

	/**
	 * Null when built with the no-argument constructor; passed unchanged to the request, the
	 * adapter and the created-clubs screen.
	 */
	private String		userID;
	private ClubAdapterv4 lv_joinedAdapter;
	private ClubListData		  joinedData;
	/**
	 * The header actually attached to lv; headers inflated by later responses only carry their new
	 * count text into this one.
	 */
	private View		  lv_header;
	@SView(id = R.id.lv)	 
	 ListView	   		  		  lv; 
	@SView(id = R.id.tv_nojoin_club)
	View 	   			  tv_nojoin_club;
	  
	
	public MyAllClubFM() {
		super();
	}

	public MyAllClubFM(String userID) {
		super();
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle actionTitle = new ActionTitle();
		actionTitle.setWeight(1);
		
		return new Action[] { new ActionLeftArrow(), actionTitle  };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_my_all_club);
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
		ClubListJoinedRequestv4 joined = new ClubListJoinedRequestv4(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						joinedData = ClubListJoinedRequestv4.parse(response);
						// A null parse result or null club list leaves the screen as it was; an
						// empty list still installs an adapter and header, with the hint made
						// visible.
						if(joinedData != null && joinedData.getClubList() != null)
						{
							if(joinedData.getClubList().size() == 0){
								tv_nojoin_club.setVisibility(View.VISIBLE);
							} else {
								tv_nojoin_club.setVisibility(View.GONE);
							}
							lv_joinedAdapter = new ClubAdapterv4(null, joinedData,
									mContext, userID,"iJoined",MyAllClubFM.this);
							View header = View.inflate(mContext,R.layout.lv_joined_club_header, null);
							TextView tv_created =  (TextView) header.findViewById(R.id.tv_created);
							// For a created count of 3 the label reads 我创建的 (3).
							tv_created.setText("我创建的 ("+joinedData.getCreatedCount()+")");
							header.findViewById(R.id.ll_created).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									jumpTo(new ClubMyCreatedFM(userID));
								}
							});
							
							// ListView keeps its header views across setAdapter calls, so a header
							// is added only on the first response; later responses update its count.
							// It must also be added before setAdapter, which older Android versions require.
							if(lv.getHeaderViewsCount() == 0) {
								lv.addHeaderView(header);
								lv_header = header;
							} else if(lv_header != null) {
								((TextView) lv_header.findViewById(R.id.tv_created)).setText(tv_created.getText());
							}
							lv.setAdapter(lv_joinedAdapter);
						}
					}
				}, null, userID, "1");
		// Goes onto the activity's shared request queue; the listener runs later when the reply
		// arrives, so the views it touches must be bound by then.
		mContext.mQueue.add(joined);
		
	}

	@Override
	public String getTitle() {
		return "我的俱乐部";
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
