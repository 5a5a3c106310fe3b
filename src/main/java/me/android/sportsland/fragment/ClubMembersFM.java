/*
 * Shows a club's creator in a header row and the members in a list, both filled from one members
 * request sent in exec. Tapping the header or a row opens that person's profile, unless it is the
 * viewing user. When the viewer has joined the club, the title bar adds an invite action that
 * opens the invite page with the club's sport index. The creator and the member list are kept in
 * fields, so the click handlers set up in initEvents read whatever the latest reply stored.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubMenbersAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.ClubUsersData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.ClubUsersRequestv4;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionAddFriend;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;

public class ClubMembersFM extends BaseFragment {

	private String clubID;
	private String userID;

	@SView(id = R.id.lv)
	ListView lv;

	@SView(id = R.id.creater_view)
	View creater_view;

	@SView(id = R.id.civ)
	SimpleDraweeView civ;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.tv_level)
	TextView tv_level;

	/**
	 * Null until a reply names a creator; taps on the header do nothing while it is null.
	 */
	private UserInfoOfSL creater;

	/**
	 * Starts as an empty list, so the row handler's size check holds before any reply arrives.
	 * Each reply replaces it with the parsed user list.
	 */
	private List<UserInfoOfSL> list = new ArrayList<UserInfoOfSL>();

	/**
	 * Decides whether getActions adds the invite action.
	 */
	private boolean imJoined;

	protected int sportIndex;// 我加入的俱乐部是什么项目

	public ClubMembersFM() {

	}

	/**
	 * @param sport
	 *            我加入的俱乐部是什么项目
	 */
	public ClubMembersFM(String userID, String clubID, int sport,
			boolean imJoined) {
		super();
		this.clubID = clubID;
		this.userID = userID;
		this.imJoined = imJoined;
		this.sportIndex = sport;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);

		// Only members get the invite action. It passes clubID and sportIndex on, so the invite
		// page knows which club and which sport to offer.
		if (imJoined) {
			ActionAddFriend invite = new ActionAddFriend();
			invite.setActionListenner(new BaseAction.OnActionListenner() { // 跳转邀请其他人前往我的俱乐部

						@Override
						public void onAction() {
							jumpTo(new InviteOtherToClubFM(userID, clubID, sportIndex));
						}
					});

			return new Action[] { new ActionLeftArrow(), title, invite };
		} else {
			return new Action[] { new ActionLeftArrow(), title };
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_club_members);
		return getContentView();
	}

	@Override
	void initViews() {
		creater_view.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	@Override
	void initEvents() {
		creater_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The creator may not have loaded yet, and a tap on one's own entry is ignored.
				// Otherwise the profile page opens for the creator's userID.
				if (creater != null
						&& !userID.equals(creater.getUserID())) {
					jumpTo(new UserInfoFMv6(userID, creater
							.getUserID(),false,null,null));
				}

			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes list directly, so rows must line up one-to-one with the user
				// list given to the adapter.
				if (list.size() > 0
						&& !userID.equals(list.get(position).getUserID())) {
					jumpTo(new UserInfoFMv6(userID, list.get(
							position).getUserID(),false,null,null));
				}
			}

		});

	}

	@Override
	public void exec() {
		ClubUsersRequestv4 request = new ClubUsersRequestv4(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ClubUsersData data = ClubUsersRequestv4
								.parse(response);
						// A null parse shows a short data-error toast and leaves the screen as it
						// was.
						if (data == null) {
							Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT)
									.show();
						} else {
							creater = data.getCreatorInfo();
							if (creater != null) {
								// The header is filled only when the reply names a creator;
								// otherwise it keeps its previous content.
								civ.setImageURI(Uri.parse(creater
										.getUserImg()));
								tv_name.setText(creater
										.getUserName());
								tv_level.setText(creater
										.getUserTitle());
							}
							// list is replaced before the adapter check, so the row handler sees
							// the new list even when an empty reply sets no adapter.
							list = data.getUserList();
							if (list != null && list.size() > 0) {
								// The adapter receives the whole parsed data object along with
								// userID and clubID, not just the list.
								lv.setAdapter(new ClubMenbersAdapter(data,
										mContext, userID, clubID));
							}
						}
					}
				}, null, userID, clubID, "1");
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return "俱乐部成员";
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
