/*
 * Shows another user's profile, loaded from the server, with one button whose label and action
 * depend on the friendship state. initViews reads the signed-in user's ID from the "SportsLand"
 * preferences, and exec sends that ID with otherUserID in a UserInfoRequest, so initViews must run
 * before exec for the request to carry the stored ID. The response fills the text views, stores
 * info and userImg, and sets friendState. The click handlers in initEvents read friendState and
 * info, so until the response arrives the state-dependent taps do nothing.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.ArrayList;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.AddFriendRequest;
import me.android.sportsland.request.UserInfoRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

public class UserInfoFM extends BaseFragment {
	@SView(id = R.id.tv_btn)
	TextView tv_btn;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.tv_gender)
	TextView tv_gender;
	@SView(id = R.id.tv_lev)
	TextView tv_lev;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.moments)
	View moments;
	@SView(id = R.id.friends)
	View friends;
	@SView(id = R.id.clubs)
	View clubs;
	@SView(id = R.id.iv_user)
	CircleImageView iv_user;
	@SView(id = R.id.tv_friend)
	TextView tv_friend;
	@SView(id = R.id.sports)
	View sports;
	@SView(id = R.id.see2)
	View see2;
	@SView(id = R.id.see3)
	View see3;
	@SView(id = R.id.go2)
	View go2;
	@SView(id = R.id.go3)
	View go3;

	/**
	 * Null until the profile response arrives; any value other than "0" or "3" is handled like "1"
	 * both in exec and in the button handler.
	 */
	private String friendState;// 0=好友,1=对方验证中,3=还未申请
	private String otherUserID;
	private String userID;
	/**
	 * Leaves otherUserID null, so exec then sends a null other-user ID.
	 */
	public UserInfoFM() {

	}

	@Override
	public Action[] getActions() {
		ActionTitle at = new ActionTitle();
		at.setWeight(1);
		Action[] actions = new Action[] { new ActionLeftArrow(), at };
		return actions;
	}

	/**
	 * The caller's own button, mirrored to the pending look after a successful friend request;
	 * null when built with the other constructors, so it is null-checked before use.
	 */
	private TextView lv_tv_btn;
	/**
	 * Applied in initViews with INVISIBLE, which keeps the button's layout space; exec's friend
	 * branch sets it VISIBLE again.
	 */
	private boolean hideBtn;

	public UserInfoFM(String otherUserID, TextView lv_tv_btn) {
		this.otherUserID = otherUserID;
		this.lv_tv_btn = lv_tv_btn;
	}

	public UserInfoFM(String otherUserID, boolean hideBtn) {
		this.otherUserID = otherUserID;
		this.hideBtn = hideBtn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Computed from 6 dp before the layout is inflated.
		clubIconPadding = DisplayUtils.dip2px(mContext, 6.0F);
		setContentView(R.layout.fm_userinfo);
		return getContentView();
	}

	@Override
	void initViews() {
		if (hideBtn) {
			tv_btn.setVisibility(View.INVISIBLE);
		}
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// Falls back to an empty string when no user ID has been stored.
		userID = sp.getString("userID", "");
	}

	@Override
	void initEvents() {
		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A friendState of "0" only comes from the profile response or the 201 case below,
				// both after info is set, so info is non-null here.
				if ("0".equals(friendState)) {// 跳转聊天页面
					CommonUtils.insertPersonalDialog(userID, otherUserID,
							info.getUserImg(), info.getUserName());
					jumpTo(new ChatPrivateFM(false, otherUserID,
							"im", info.getUserName(), info
									.getUserImg()));
				} else if ("1".equals(friendState)) {

				} else if ("3".equals(friendState)) {// 请求
					AddFriendRequest request = new AddFriendRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// Only 200 and 201 change anything; any other status leaves
									// the button and state as they were.
									int status = AddFriendRequest.parse(response);
									if (status == 200) {
										tv_btn.setText("对方验证中");
										friendState = "1";
										tv_btn.setTextColor(Color
												.parseColor("#111111"));
										tv_btn
												.setBackgroundResource(R.drawable.bg_coner_grey);
										if (lv_tv_btn != null) {
											lv_tv_btn.setText("对方验证中");
											lv_tv_btn.setTextColor(Color
													.parseColor("#111111"));
											lv_tv_btn
													.setBackgroundResource(R.drawable.bg_coner_grey);
										}
									} else if (status == 201) {// 已经提出申请了
										tv_btn.setText("已申请");
										friendState = "0";
										tv_btn.setTextColor(Color
												.parseColor("#111111"));
										tv_btn
												.setBackgroundResource(R.drawable.bg_coner_grey);
									}

								}

							}, null, userID, otherUserID);
					mContext.mQueue.add(request);
				}
			}
		});
		friends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 未申请好友或者对方好友没验证不可以查看TA的好友列表
				if ("0".equals(friendState)) {
					jumpTo(new FriendListFM(otherUserID));
				}

			}
		});

		moments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 未申请好友或者对方好友没验证不可以查看TA的动弹
				if ("0".equals(friendState)) {
					jumpTo(new MyShowFM(otherUserID));
				}

			}
		});
		clubs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 这里应该跳至不带发说界面的我的俱乐部
				jumpTo(new ClubsAccordingToUserFM(userID, otherUserID, false));
			}
		});
		sports.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看对方的运动项目
				jumpTo(new EditSportsItemFM(otherUserID, userImg, false,null));
			}
		});
	}

	private String userImg;
	private UserInfo info;
	private int clubIconPadding = 0;
	private SharedPreferences sp;
	private ArrayList<String> sportsItem;

	@Override
	public void exec() {
		UserInfoRequest request = new UserInfoRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				info = UserInfoRequest.parse(response);
				// Any sex value other than "1" or "0", including null, keeps this unknown label.
				String gender = "不详";
				if ("1".equals(info.getUserSex())) {
					// 女
					gender = "女";
				} else if ("0".equals(info.getUserSex())) {
					// 男
					gender = "男";
				}
				Position position = info.getCoordinate();// 对方的地理位置
				String lastTime = info.getLastTime();
				friendState = info.getFriendState();
				// 计算距离
				String distatce = "";
				// With either position missing the distance stays empty, so the line reads like
				// "<time> | " with nothing after the bar.
				if (position != null && Constants.POSITION != null) {
					distatce = CommonUtils.computeDistatce(position,
							Constants.POSITION);
				}
				// The false flag is passed through to CommonUtils.computeTime unchanged.
				String timeString = CommonUtils.computeTime(lastTime, false);
				// 设置上次出现的时间与距离
				tv_loc.setText(timeString + " | " + distatce);
				userImg = info.getUserImg();
				iv_user.setImageUrl(userImg, R.drawable.default_avatar);
				tv_name.setText(info.getUserName());
				tv_gender.setText(gender);
				tv_lev.setText(info.getUserTitle());
				tv_friend.setText("好友（" + info.getFriendCount() + "）");
				// Friend: message button, go2 and go3 shown and see2 and see3 hidden. The two
				// other branches hide go2 and go3 and show see2 and see3, differing only in the
				// button's label and colours.
				if (friendState.equals("0")) {// 已是好友
					tv_btn.setText("发消息");
					tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
					tv_btn.setTextColor(Color.parseColor("#111111"));
					// Made visible here so the message button shows even when hideBtn hid it in
					// initViews.
					tv_btn.setVisibility(View.VISIBLE);
					go2.setVisibility(View.VISIBLE);
					see2.setVisibility(View.GONE);
					go3.setVisibility(View.VISIBLE);
					see3.setVisibility(View.GONE);
				} else if (friendState.equals("3")) {// 还没有申请
					tv_btn.setText("加好友");
					tv_btn.setBackgroundResource(R.drawable.bg_coner_yellow);
					tv_btn.setTextColor(Color.parseColor("#ffffff"));
					go2.setVisibility(View.GONE);
					see2.setVisibility(View.VISIBLE);
					go3.setVisibility(View.GONE);
					see3.setVisibility(View.VISIBLE);
				} else {
					tv_btn.setText("对方验证中");
					tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
					tv_btn.setTextColor(Color.parseColor("#111111"));
					go2.setVisibility(View.GONE);
					see2.setVisibility(View.VISIBLE);
					go3.setVisibility(View.GONE);
					see3.setVisibility(View.VISIBLE);
				}

			}

		}, null, userID, otherUserID);
		// Added to the host's shared Volley queue; the listener runs later, after exec has
		// returned.
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		// Title text shown in the title bar, since showTitle returns true.
		return "用户资料";
	}

	@Override
	public void onFragmentResume() {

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

}
