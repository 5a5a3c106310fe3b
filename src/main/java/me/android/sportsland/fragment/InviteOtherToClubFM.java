/*
 * Shows two tabs of users who can be invited to a club: tab 0 lists users who like the club's
 * sport, tab 1 lists friends. exec queues one Volley request per list, and each response is parsed
 * into InviteToClubData. Each list then gets an InviteToClubAdapter, or its empty-state view is
 * shown when there are no contents. Tab labels come from titles, whose first entry is filled by
 * the constructor.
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
import me.android.sportsland.adapter.InviteToClubAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InviteToClubData;
import me.android.sportsland.request.ListInviteFriendToClubRequest;
import me.android.sportsland.request.ListInviteToClubBySportRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.Tabs;

public class InviteOtherToClubFM extends BaseFragment{

	
	@SView(id=R.id.tab)
	Tabs tab;
	@SView(id=R.id.ll_friend)
	 View ll_friend;
	@SView(id=R.id.ll_sport)
	 View ll_sport;
	@SView(id=R.id.lv_friend)
	 ListView lv_friend;
	@SView(id=R.id.lv_sport)
	 ListView lv_sport;
	@SView(id=R.id.tv_no_friend)
	View tv_no_friend;
	@SView(id=R.id.tv_no_user)
	View tv_no_user;

	/**
	 * titles is an instance field, so each fragment has its own labels; with the no-argument
	 * constructor titles[0] stays "".
	 */
	private String titles[] = {"","邀请好友"};

	private String clubID,userID;
	InviteToClubData dataFriend,dataSport;
	
	public InviteOtherToClubFM(){
		
	}
	
	public InviteOtherToClubFM(String userID,String clubID,int sportsIndex) {
		this.userID=userID;
		this.clubID=clubID;
		// Builds the sport tab label as "喜欢" + the sport title looked up by sportsIndex + "的用户".
		titles[0]="喜欢"+Constants.SPORTS_TITLES_map.get(sportsIndex)+"的用户";
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] {new ActionLeftArrow(),title};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_invite_to_club);
		return getContentView();
	}

	@Override
	void initViews() {
		// Index 0 shows the sport list and 1 the friend list; any other index changes nothing.
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			public void OnTabSelect(int tabSelected) {
				switch (tabSelected) {
				case 0:
					ll_friend.setVisibility(View.GONE);
					ll_sport.setVisibility(View.VISIBLE);
					break;
				case 1:
					ll_friend.setVisibility(View.VISIBLE);
					ll_sport.setVisibility(View.GONE);
					break;
				}
			}
		});

		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			public void OnUnswitch(View viewUnselected, final int index) {
				viewUnselected.findViewById(R.id.line).setVisibility(View.INVISIBLE);
			}
			public void OnSwitch(View viewSelected,final int index) {
				viewSelected.findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			
			// OnInit reads titles[index], so titles must be filled before tab.init runs, which the
			// constructor ensures.
			public void OnInit(View itemView,final int index) {
				((TextView)itemView.findViewById(R.id.tv)).setText(titles[index]);
			}
		});
		tab.init(titles, R.layout.tabs_invite_to_club);
		tab.selectTagOnly(0);

		
	}

	
	@Override
	void initEvents() {

		
	}

	@Override
	public void exec() {
		ListInviteToClubBySportRequest reSport = new ListInviteToClubBySportRequest(new Response.Listener<String>() {
			public void onResponse(String response) {
				dataSport = ListInviteToClubBySportRequest.parse(response);
				if(dataSport.getContents()!=null && dataSport.getContents().size()>0){
					lv_sport.setAdapter(new InviteToClubAdapter(mContext, dataSport, true, userID, clubID));
				}else{
					tv_no_user.setVisibility(View.VISIBLE);
				}
				// Only the sport response selects tab 0, which brings the sport tab forward once
				// that list arrives.
				tab.select(0);
			}
		}, null, userID, clubID, "1");
		
		ListInviteFriendToClubRequest reFriend = new ListInviteFriendToClubRequest(new Response.Listener<String>() {
			public void onResponse(String response) {
				// The friend response is parsed with the sport request's parser, so both lists
				// share one InviteToClubData format; the adapter's false flag marks this as the
				// friend list.
				dataFriend = ListInviteToClubBySportRequest.parse(response);
				if(dataFriend.getContents()!=null && dataFriend.getContents().size()>0){
					lv_friend.setAdapter(new InviteToClubAdapter(mContext, dataFriend, false, userID, clubID));
				}else{
					tv_no_friend.setVisibility(View.VISIBLE);
				}
			}
		}, null, userID, clubID, "1");
		
		// Both requests are queued at once with no error listener, so their responses can arrive
		// in either order, and a failed request leaves its list and empty view untouched.
		mContext.mQueue.add(reSport);
		mContext.mQueue.add(reFriend);
	}

	@Override
	public String getTitle() {
		return "邀请新成员";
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
