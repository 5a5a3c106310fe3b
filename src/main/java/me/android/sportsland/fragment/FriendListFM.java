/*
 * Shows the friend list for the user ID it was built with. exec queues a friend-list request on
 * the host's shared queue, and the response callback either fills the ListView through
 * MyFriendsAdapter or reveals the empty-state view. The same response replaces listFriends. The
 * item-click handler from initEvents indexes listFriends by position to open the tapped friend's
 * profile, unless that friend is the user whose ID is stored in shared preferences.
 */
package me.android.sportsland.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.MyFriendsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.MyFriendsData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.MyFriendListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionAddFriend;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class FriendListFM extends BaseFragment {

	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.tv_no_friend)
	View tv_no_friend;
	
	private SharedPreferences sp;
	private String userID;
	/**
	 * Replaced wholesale by each parsed response, so it can become null when the response carries
	 * no list; the click handler reads it by position.
	 */
	private List<UserInfoOfSL> listFriends = new ArrayList<>();
	private MyFriendListRequest request;
	
	public FriendListFM() {
		super();
	}
	
	public FriendListFM(String userID) {
		this.userID = userID;
	}
	
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionAddFriend add = new ActionAddFriend();
		// The add action opens the add-friend screen; the bar shows the left arrow, the title and
		// this action in the order returned below.
		add.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				jumpTo(new AddFriendFMv4());
			}
		});
		return new Action[] { new ActionLeftArrow(), title, add};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_friend_list);
		return getContentView();
	}

	@Override
	void initViews() {
		// Opened here so the click handler can later read the stored "userID" from this
		// preferences file and compare it with the tapped row.
		sp = mContext.getSharedPreferences("SportsLand", Activity.MODE_PRIVATE);
	}

	@Override
	void initEvents() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String myID = sp.getString("userID", "");
				// Tapping the entry whose ID equals the stored one does nothing. For example, with
				// myID "7", a row whose ID is "7" is skipped, while any other row opens
				// UserInfoFMv6 with this fragment's userID and the row's ID.
				if (!listFriends.get(position).getUserID().equals(myID)) {
					jumpTo(new UserInfoFMv6(userID,listFriends.get(position).getUserID(),false,null,null));
				}
			}
		});
	}

	@Override
	public void exec() {
		// The error listener is null, so a failed request changes nothing on screen: neither the
		// list nor the empty-state view appears.
		request = new MyFriendListRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyFriendsData data = MyFriendListRequest.parse(response);
				// A response that cannot be parsed into MyFriendsData is ignored in the same way.
				if (data != null) {
					listFriends = data.getFriendList();
					// The adapter receives the whole data object, and listFriends comes from that
					// same object, which is what lets click positions line up with rows. An empty
					// or missing list shows tv_no_friend instead.
					if(listFriends!=null&&listFriends.size()>0){
						lv.setAdapter(new MyFriendsAdapter(data, mContext,userID));
					}else{
						tv_no_friend.setVisibility(View.VISIBLE);
					}
				}
			}
		}, null, userID, "1");
		// Queued on the host activity's shared queue, so the list appears asynchronously after
		// exec has returned.
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return "好友";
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
		return false;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}
}
