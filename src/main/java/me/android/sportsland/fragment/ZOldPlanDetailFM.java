/*
 * Shows one sports plan loaded by user and post ID. exec queues a detail request, and its response
 * handler fills the fields from the parsed Plan, centres the map on the sport location with a
 * marker, and builds the date, location, notice, club and member-avatar views. When the user has
 * joined, done_isJoin rebuilds the activity's action bar with a text action that sends a cancel
 * request and goes back on status 200. btns_clickable, set by comparing the sport date with today,
 * gates clicks on the record, photo and invite icons, while isMapMoved ties the record click to
 * the next onFragmentResume.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.image.SmartImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.CancelClubPlanRequest;
import me.android.sportsland.request.CancelPlanRequest;
import me.android.sportsland.request.PlanDetailRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.MyLoading;

public class ZOldPlanDetailFM extends BaseFragment {
	/**
	 * Assigned only in the detail response; the click handlers and the cancel action read it, so
	 * they expect that response to have arrived.
	 */
	private Plan plan;
	@SView(id = R.id.btn_join)
	View btn_join;
	@SView(id = R.id.ll_btn)
	View ll_btn;
	
	@SView(id = R.id.ll_joined)
	View ll_joined;
	@SView(id = R.id.ll_icons)
	LinearLayout ll_icons;
	
	@SView(id = R.id.iv_record)
	SmartImageView iv_record;
	@SView(id = R.id.iv_take_photo)
	SmartImageView iv_take_photo;
	@SView(id = R.id.iv_invite)
	SmartImageView iv_invite;
	@SView(id = R.id.iv_sport)
	SmartImageView iv_sport;
	@SView(id = R.id.tv_time)
	TextView tv_time;
	private Position sportsPosition;
	private String planType;
	private String sportsTime;
	private String sportsDate;
	private String planLocation;
	private String planMsg;
	private UserInfoOfSL planCreator;
	private List<UserInfo> planUser;
	/**
	 * Shared by every avatar frame: built in onCreateView as a 40dp square, with a 36dp inner
	 * image, so the centred image leaves a 2dp coloured ring on each side.
	 */
	private LinearLayout.LayoutParams layout_img_bg;
	private LinearLayout.LayoutParams layout_img;
	@SView(id=R.id.tv_loc)
	TextView tv_loc;
	@SView(id=R.id.tv_notice)
	TextView tv_notice;
	@SView(id=R.id.tv_member)
	TextView tv_member;
	private String userID;
	private String postID;
	private boolean isJoin;
	private List<UserInfo> friends;
	
	@SView(id=R.id.ll_type_club)
	View ll_type_club;
	@SView(id=R.id.iv_type)
	SmartImageView iv_type;
	@SView(id=R.id.tv_club_name)
	TextView tv_club_name;
	private String clubImg;
	private boolean fromInvite;
	private String clubID;
	private boolean hideBtn;
	
	private ViewGroup mFrameActionBar;
	
	MapView map_view;
	private BaiduMap mBaiduMap;
	/**
	 * Icon for the location marker; it is recycled in onDestroyView together with the map.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark);
	private Marker mMarkerA;
	/**
	 * 按钮变灰的情况 
	 * 0：record 
	 * 1: take photo
	 * 2:invite
	 * */
	private boolean[] btns_clickable = new boolean[3];
	/**
	 * Pixel width of the spacer placed before each friend avatar.
	 */
	private int dp6;
	
	

	public ZOldPlanDetailFM() {

	}

	/**
	 * A null userID or postID is filled from the plan when the response arrives; an empty clubImg
	 * makes club plans take the image from the plan's club info.
	 */
	public ZOldPlanDetailFM(String userID, String postID, String clubImg) {
		this.userID = userID;
		this.postID = postID;
		this.clubImg = clubImg;
	}

	public ZOldPlanDetailFM(String userID, String postID, String clubImg,
			boolean fromInvite) {
		this.userID = userID;
		this.postID = postID;
		this.clubImg = clubImg;
		this.fromInvite = fromInvite;
	}

	/**
	 * hideBtn true makes initViews hide the button row.
	 */
	public ZOldPlanDetailFM(boolean hideBtn, String userID, String postID,
			String clubImg) {
		this.userID = userID;
		this.postID = postID;
		this.clubImg = clubImg;
		this.hideBtn = hideBtn;
	}

	@Override
	public void onFragmentResume() {
		// Reverses the record click's shift: that click scrolls by -2000 and this adds +2000,
		// bringing the offset back to zero, and clearing the flag makes it happen once per shift.
		if (map_view != null) {
			map_view.onResume();
			if ( isMapMoved ) {
				map_view.scrollBy(2000, 0);
				isMapMoved = false;
			}
		}
	}

	@Override
	public void onResume() {
		if (map_view != null) {
			map_view.onResume();
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// map_view is assigned in onCreateView, so this needs the view to have been created; the
		// map is released before the base class tears the view down.
		map_view.onDestroy();
		bdA.recycle();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		map_view.onPause();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViewById and getContentView below depend on the layout set here, so it must come
		// first.
		setContentView(R.layout.fm_plan_detail);

		map_view = (MapView) findViewById(R.id.map_view);
		mBaiduMap = map_view.getMap();
		// Zoom 17 is set before any location exists; the response only moves the centre, so this
		// zoom level stays.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		dp6 = DisplayUtils.dip2px(mContext, 6);
		layout_img_bg = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 40),// 设置头像为圆形,需将图片裁减为正方形
				DisplayUtils.dip2px(mContext, 40));
		layout_img = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 36),// 设置头像为圆形,需将图片裁减为正方形
				DisplayUtils.dip2px(mContext, 36));
		return getContentView();
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// The default bar has the back arrow and a title of weight 1; done_isJoin replaces it with
		// one that also holds the cancel action once the plan is known to be joined.
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public String getTitle() {
		return "\ufffd\u01bb\u4eca\u5929\ufffd";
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
	void initViews() {
		if (hideBtn) {
			ll_btn.setVisibility(View.GONE);
		}
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	void initEvents() {
		btn_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		iv_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (btns_clickable[1]) {
				}

			}
		});
		iv_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 2 is true only when joined, the plan is not a club plan and the sport date
				// is today or later.
				if (btns_clickable[2]) {
					mContext.add(new ZOldInviteFriendToPlanFM(userID, postID));
				}

			}
		});

		iv_record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Index 0 is true only when joined and the sport date is today. The map is shifted
				// only if the plan has no record and is not already shifted, so repeated clicks do
				// not stack offsets.
				if (btns_clickable[0]) {
					if(!plan.getHasRecord() && !isMapMoved){
						isMapMoved = true;
						map_view.scrollBy(-2000, 0);
					}
				}

			}
		});
		ll_icons.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the creator and friends from the last response to the member list.
				jumpTo(new ZOldPlanMembersFM(planCreator, friends));
			}
		});
	}

	/**
	 * True between a record click that shifted the map and the next onFragmentResume that shifts
	 * it back.
	 */
	protected boolean isMapMoved;
	@Override
	public void exec() {
		PlanDetailRequest re = new PlanDetailRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						plan = PlanDetailRequest.parse(response);
						planCreator = plan.getPlanCreator();
						friends = plan.getFriends();

						sportsPosition = plan.getSportsPosition();

						// LatLng takes latitude first, then longitude.
						LatLng myLoc = new LatLng(
								sportsPosition.getLatitude(), sportsPosition
										.getLongitude());

						mBaiduMap.setMapStatus(MapStatusUpdateFactory
								.newLatLng(myLoc));
						OverlayOptions ooA = new MarkerOptions().position(
								myLoc).icon(bdA).zIndex(9).draggable(false);
						// The marker keeps the shared icon and cannot be dragged; zIndex 9 places
						// it above lower overlays.
						mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

						isJoin = plan.getIsJoin();

						if (isJoin) {
							btn_join.setVisibility(View.GONE);
							ll_joined.setVisibility(View.VISIBLE);
						} else {
							btn_join.setVisibility(View.VISIBLE);
							ll_joined.setVisibility(View.GONE);
						}
						// Filling the IDs here lets the invite and cancel requests work when the
						// fragment was opened with nulls.
						if (userID == null) {
							userID = plan.getUserID();
						}
						if (postID == null) {
							postID = plan.getPostID();
						}
						clubID =plan.getClubID();
						if (isJoin) {
							done_isJoin();
							ll_joined.setVisibility(View.VISIBLE);
							btn_join.setVisibility(View.GONE);
							// Both this string and the plan's sport date are zero-padded
							// year-month-day strings of equal length, so comparing them as strings
							// matches calendar order.
							Date todayDate = new Date(System.currentTimeMillis());// 当前时间的Date格式
							SimpleDateFormat fm_dates = new SimpleDateFormat(
									"yyyy-MM-dd");// Date 转 字符串
							String todayString = fm_dates.format(todayDate);
							// The record icon is shown only for sports types 0 and 1.
							if(plan.getSportsType()==0||plan.getSportsType()==1){
								iv_record.setVisibility(View.VISIBLE);
							}else{
								iv_record.setVisibility(View.GONE);
							}
							// Today enables record, photo and invite; a future date enables only
							// invite; a past date enables only photo. Club plans hide the invite
							// icon in every case instead of setting it.
							if (plan.getSportsDate().compareTo(todayString) == 0) {
								iv_record
										.setImageResource(R.drawable.record);
								btns_clickable[0] = true;
								iv_take_photo
										.setImageResource(R.drawable.take_photo);
								btns_clickable[1] = true;
								if(plan.getPlanType().equals("club")){
									iv_invite.setVisibility(View.GONE);
								}else{
									iv_invite
									.setImageResource(R.drawable.invite);
									btns_clickable[2] = true;
								}
							} else if (plan.getSportsDate().compareTo(
									todayString) > 0) {
								iv_record
										.setImageResource(R.drawable.record_disable);
								btns_clickable[0] = false;
								iv_take_photo
										.setImageResource(R.drawable.take_photo_disable);
								btns_clickable[1] = false;
								if(plan.getPlanType().equals("club")){
									iv_invite.setVisibility(View.GONE);
								}else{
									iv_invite
									.setImageResource(R.drawable.invite);
									btns_clickable[2] = true;
								}
								
							} else {
								iv_record
										.setImageResource(R.drawable.record_disable);
								btns_clickable[0] = false;
								iv_take_photo
										.setImageResource(R.drawable.take_photo);
								btns_clickable[1] = true;
								iv_invite
										.setImageResource(R.drawable.invite_disable);
								btns_clickable[2] = false;
								if(plan.getPlanType().equals("club")){
									iv_invite.setVisibility(View.GONE);
								}else{
									iv_invite
									.setImageResource(R.drawable.invite_disable);
									btns_clickable[2] = false;
								}
							}
						} else {
							ll_joined.setVisibility(View.GONE);
							btn_join.setVisibility(View.VISIBLE);
						}

						// The sports type is used as an index into SPORTS_ICONS_UNCHECKED. A
						// type outside the array throws here.
						iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);

						// tv_time shows the computeDate result, two spaces, then the sport time.
						String date_week = computeDate(plan.getSportsDate());
						tv_time.setText(date_week + "  "
								+ plan.getSportsTime());
						String planLocation = plan.getPlanLocation();
						tv_loc.setText(TextUtils.isEmpty(planLocation) ? "\ufffd\u0434\u4eca\u5929\ufffd"
								: planLocation);
						// An empty plan message hides the notice instead of showing a blank line.
						if(TextUtils.isEmpty(plan.getPlanMsg())){
							tv_notice.setVisibility(View.GONE);
						}else{
							tv_notice.setText(plan.getPlanMsg());
						}
						// Clearing first keeps a repeated response from duplicating avatars;
						// length counts the avatars placed so far.
						ll_icons.removeAllViews();
						int length = 0;
						// A club image passed to the constructor takes precedence over the one in
						// the plan's club info.
						if(plan.getPlanType().equals("club")){
							if(TextUtils.isEmpty(clubImg)){
								clubImg = plan.getClubInfo().getClubImg();
							}
							ll_type_club.setVisibility(View.VISIBLE);
							iv_type.setImageUrl(clubImg, R.drawable.club_avatar);
							tv_club_name.setText(plan.getClubInfo().getClubName());
						}
						
						RelativeLayout icon_bg;
						CircleImageView icon;
						// The creator avatar is added first and without a spacer, and only when
						// the creator has a non-empty ID; its yellow ring sets it apart from the
						// gray friend rings.
						if (!TextUtils.isEmpty(plan.getPlanCreator()
								.getUserID())) {
							// 渲染创始人的icon开始
							icon_bg = new RelativeLayout(mContext);
							
							icon = new CircleImageView(mContext);

							icon_bg.setLayoutParams(layout_img_bg);
							icon_bg.setBackgroundResource(R.drawable.bg_circle_yellow);
							icon_bg.setGravity(Gravity.CENTER);
							icon.setLayoutParams(layout_img);
							icon.setImageUrl(
									planCreator.getUserImg(),
									R.drawable.default_avatar);
							icon_bg.addView(icon);
							ll_icons.addView(icon_bg);
							length++;
							// 渲染创始人的icon结束
							
						}

						
						if (friends.size() > 0) {
							for (UserInfo user : friends) {
								// Caps the row at six avatars: with the creator shown, at most
								// five friends follow. A friend whose ID equals the creator's is
								// skipped so the creator is not shown twice.
								if (length < 6&&!user.getUserID().equals(planCreator.getUserID())) {
									RelativeLayout icon_bg1 = new RelativeLayout(mContext);
									icon_bg1.setBackgroundResource(R.drawable.bg_circle_gray);
									icon_bg1.setLayoutParams(layout_img_bg);
									icon_bg1.setGravity(Gravity.CENTER);
									CircleImageView icon1 = new CircleImageView(mContext);
									icon1.setLayoutParams(layout_img);
									icon1.setImageUrl(
											user.getUserImg(),
											R.drawable.default_avatar);
									icon_bg1.addView(icon1);
									length++;

									// The 6dp spacer goes in before the avatar, so avatars are
									// separated but the row does not end in a gap.
									View v = new View(mContext);
									v.setLayoutParams(new LinearLayout.LayoutParams(dp6,LinearLayout.LayoutParams.WRAP_CONTENT));
									ll_icons.addView(v);
									ll_icons.addView(icon_bg1);
								}
							}
						}

						// The label uses the server's user count, not the number of avatars drawn,
						// and is appended after them at the end of the row.
						tv_member.setText(plan.getUserCounts()+"人参加");
						ll_icons.addView(tv_member);
					}

				}, null, userID, postID);

		// The request runs on the activity's shared queue; every field set in the response stays
		// null until it returns.
		mContext.mQueue.add(re);

	}

	/**
	 * Expects "yyyy-MM-dd". On success it returns "MM-dd", two spaces and "是", then the
	 * Chinese full weekday name without its first two characters. On a parse failure the
	 * input is returned unchanged.
	 */
	protected String computeDate(String dateStr) {
		SimpleDateFormat fm_date = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE", Locale.CHINESE);
		try {
			Date date = fm_date.parse(dateStr);
			String week = fm_week.format(date);
			dateStr = dateStr.substring(5) + "  是" + week.substring(2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (dateStr);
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

	/**
	 * Rebuilds the activity's shared action bar directly: it removes the current views, then for
	 * each action inflates its layout resource when the ID is positive and otherwise asks the
	 * action to build its view.
	 */
	public void done_isJoin() {
		mFrameActionBar = mContext.mFrameActionBar;
		final Action[] actions = getDoneFethDataActions();
		if (actions != null) {
			mFrameActionBar.removeAllViews();
			int lenth = actions.length;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			for (int i = 0; i < lenth; i++) {
				final Action action = actions[i]; // 获取actionBar上的Action数据
				View view;
				if (action.getViewRsc() > 0) {
					view = inflater.inflate(actions[i].getViewRsc(), null);
				} else {
					view = action.getView(this, mContext.getLayoutInflater());
				}
				// A weighted action with no layout params gets width 0 and full height, so its
				// weight alone sets its width; the title, at weight 1, fills the space between the
				// arrow and the cancel text.
				if (actions[i].getWeight() > 0) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
							.getLayoutParams();
					if (lp == null) {
						lp = new LinearLayout.LayoutParams(0,
								LinearLayout.LayoutParams.MATCH_PARENT);
					}
					lp.weight = actions[i].getWeight();
					view.setLayoutParams(lp);
				}
				// Each view forwards clicks to its own action, captured through the final local.
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						action.onActionTouched(); // 触发Action的点击处理事件
					}
				}); // 设置ActionBar上按钮点击事件
				mFrameActionBar.addView(view);
			}
			mFrameActionBar.setVisibility(View.VISIBLE);
		} else { // 隐藏ActionBar
			mFrameActionBar.setVisibility(View.GONE);
		}
	}

	private Action[] getDoneFethDataActions() {// 已加入计划时标题栏的Action[]，含取消计划按钮
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionText text = new ActionText("\u0221\u662f\u01bb\ufffd");
		text.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				// The loading dialog is dismissed in both the success and the error listener, so
				// it closes whether or not the request succeeds.
				MyLoading.getLoadingDialog(mContext).show();
				// Club plans are cancelled with CancelClubPlanRequest and all others with
				// CancelPlanRequest; both send the current userID and postID.
				if (plan.getPlanType().equals("club")) {
					CancelClubPlanRequest cancle = new CancelClubPlanRequest(
							new Response.Listener<String>() {

								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									int parse = CancelClubPlanRequest
											.parse(response);
									// Only status 200 leaves the page; any other status keeps the
									// user here with the dialog closed.
									if (parse == 200) {
										backward();
									}

								};
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								};
							}, userID, postID);
					mContext.mQueue.add(cancle);
				} else {
					CancelPlanRequest cancle = new CancelPlanRequest(
							new Response.Listener<String>() {

								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									int parse = CancelPlanRequest
											.parse(response);
									if (parse == 200) {
										backward();
									}

								};
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
								};
							}, userID, postID);
					mContext.mQueue.add(cancle);
				}

			}
		});
		return new Action[] { new ActionLeftArrow(), title, text };
	}
}
