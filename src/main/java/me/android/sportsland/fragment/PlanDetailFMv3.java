/*
 * Shows one sports plan fetched from the server and lets the user cancel it, browse its members,
 * and see members on a Baidu map. exec requests the plan; its callback fills the header, stores
 * plan, creator, myUserInfo and compareToday, then selects the first tab. The tab listener loads
 * the member list the first time it is needed, or calls refreshMap when the map tab is picked.
 * Location posting, joins and member status changes all feed back into the same shared fields.
 * Cancellation and join results go to PlanStatusChangedObserver so other screens can refresh.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.image.SmartImageTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.PLanMembersAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.PlanUserData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.observer.PlanMemberStatusObserver;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.CancelClubPlanRequest;
import me.android.sportsland.request.CancelPlanRequest;
import me.android.sportsland.request.InitPositionRequest;
import me.android.sportsland.request.PlanDetailRequest;
import me.android.sportsland.request.PlanUserListRequest;
import me.android.sportsland.request.UserInMapRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.MyLoading;
import me.android.sportsland.view.Tabs;

public class PlanDetailFMv3 extends BaseFragment implements PlanMemberStatusObserver.PlanMemberStatusListner {

	@SView(id = R.id.tab)
	Tabs tab;
	/**
	 * Tab labels by index, read by the tab init callback; index 0 is rewritten with the member
	 * count once the plan loads.
	 */
	private String[] tab_titles = new String[] { "参与人", "地图" };

	@SView(id = R.id.iv_club)
	SimpleDraweeView iv_club;
	@SView(id = R.id.iv_club_cert)
	View iv_club_cert;
	@SView(id = R.id.tv_club)
	TextView tv_club;
	@SView(id = R.id.ll_club)
	View ll_club;
	@SView(id = R.id.tv_title)
	TextView tv_title;

	@SView(id = R.id.tv_no_member)
	View tv_no_member;
	@SView(id = R.id.fl_members)
	View fl_members;
	@SView(id = R.id.lv_members)
	ListView lv_members;
	@SView(id = R.id.fm_map)
	View fm_map;
	@SView(id = R.id.tv_time)
	TextView tv_time;
	@SView(id = R.id.tv_addr)
	TextView tv_addr;
	@SView(id = R.id.tv_money)
	TextView tv_money;
	@SView(id = R.id.ll_msg)
	View ll_msg;
	@SView(id = R.id.tv_msg_short)
	TextView tv_msg_short;
	@SView(id = R.id.tv_msg_long)
	TextView tv_msg_long;
	/**
	 * Not injected through SView: initViews looks it up by hand before using its BaiduMap.
	 */
	MapView map_view;
	@SView(id = R.id.iv_post_my_loc)
	ImageView iv_post_my_loc;

	/* OBJECT */
	private String clubID;
	private String clubName;
	private UserInfoOfSL creator;

	/**
	 * Null until the first member list arrives; the members tab checks it to fetch only once.
	 */
	private PlanUserData memberData;
	private ActionText cancle;
	/**
	 * Today as yyyy-MM-dd, compared as a string against the plan date.
	 */
	private String todatString;
	private ViewGroup mFrameActionBar;
	private List<UserInfoOfSL> usersInMap;
	private UserInfoOfSL myUserInfo;
	private Plan plan;
	private int dp2;
	private LinearLayout.LayoutParams layoutParams;
	private InfoWindow mInfoWindow;
	private LocationClient mLocationClient;
	private BaiduMap mBaiduMap;
	private Marker mMarkerA;
	/**
	 * Counts location results with latitude below 1; after three of them, location is given up and
	 * the count resets.
	 */
	private int locationempty = 0;
	/**
	 * Icon for the plan's own location marker placed by moveMapToLocation.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_mark);

	private int color_black = Color.parseColor("#222222");
	private int color_yellow = Color.parseColor("#FFAD00");
	/**
	 * Sign of plan date versus today: 0 means today, and only then does refreshMap fetch member
	 * positions.
	 */
	private int compareToday;
	/**
	 * Whether the current user is prepended to the member list.
	 */
	protected boolean i_have_view;

	/**
	 * Parallel to markerUsers: both are appended together, so the same index gives a marker and
	 * its user.
	 */
	protected List<Marker> markers = new ArrayList<Marker>();
	private List<UserInfoOfSL> markerUsers = new ArrayList<UserInfoOfSL>();
	/**
	 * Bumped on each redraw; avatar callbacks from an older draw see a mismatch and add nothing.
	 */
	private int drawGeneration;

	/* REQUEST PARAMETERS */
	private String userID;
	private String postID;
	/**
	 * Passed along with positionInDay to PlanStatusChangedObserver so other screens can find this
	 * plan in their lists.
	 */
	private int positionInAll;
	private int positionInDay;
	private String fromFM;

	/**
	 * No-argument form; leaves the request fields null.
	 */
	public PlanDetailFMv3() {
	}

	public PlanDetailFMv3(String userID, String postID, int positionInAll,
			int positionInDay, String from) {
		super();
		this.userID = userID;
		this.postID = postID;
		this.positionInAll = positionInAll;
		this.positionInDay = positionInDay;
		this.fromFM = from;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		cancle = new ActionText("取消计划");
		cancle.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				// Asks for confirmation first; only onConfirm sends a request.
				CommonUtils.createTwoButtonDialog(PlanDetailFMv3.this.mContext, 
						"确定取消活动?", "是", "否", new CommonUtils.TwoButtonDialogListenner() {
					
					@Override
					public void onConfirm() {
						MyLoading.getLoadingDialog(
								PlanDetailFMv3.this.mContext).show();
						// Club plans and personal plans are cancelled through different requests;
						// both send userID and postID.
						if (plan.getPlanType().equals("club")) {
							CancelClubPlanRequest cancle = new CancelClubPlanRequest(new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// The loading dialog is dismissed on every response and error,
									// so it never stays on screen after a reply.
									MyLoading.getLoadingDialog(
											PlanDetailFMv3.this.mContext)
											.dismiss();

									int code = CancelClubPlanRequest.parse(response);
									// 200 leaves the screen and tells other screens to refresh;
									// 203 means someone has already checked in, so the plan cannot
									// be cancelled; any other code is ignored.
									if (code == 200) {
										backward();// 返回
										PlanStatusChangedObserver
												.notifyPlanCancled(positionInAll,
														positionInDay);// 通知其他界面刷新
									} else if (code == 203) {
										Toast.makeText(PlanDetailFMv3.this.mContext, "你的活动已有人签到,不能被取消啦", Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(
											PlanDetailFMv3.this.mContext)
											.dismiss();
									Toast.makeText(PlanDetailFMv3.this.mContext,
											"网络错误", Toast.LENGTH_SHORT).show();
								}
							}, userID, postID);
							PlanDetailFMv3.this.mContext.mQueue.add(cancle);
						} else {
							CancelPlanRequest cancle = new CancelPlanRequest(
									new Response.Listener<String>() {

										@Override
										public void onResponse(String response) {
											MyLoading
													.getLoadingDialog(
															PlanDetailFMv3.this.mContext)
													.dismiss();

											// The personal plan path handles only 200; other codes
											// are ignored without a message.
											if (CancelPlanRequest
													.parse(response) == 200) {
												backward();// 返回
												PlanStatusChangedObserver
														.notifyPlanCancled(
																positionInAll,
																positionInDay);// 通知其他界面刷新
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {
											MyLoading
													.getLoadingDialog(
															PlanDetailFMv3.this.mContext)
													.dismiss();
											Toast.makeText(
													PlanDetailFMv3.this.mContext,
													"网络错误", Toast.LENGTH_SHORT).show();
										}
									}, userID, postID);
							PlanDetailFMv3.this.mContext.mQueue.add(cancle);
						}
						
					}
					
					@Override
					public void onCancel() {
					}
				});
			}
		});
		return new Action[] { new ActionLeftArrow(), title, cancle };
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Today's date is fixed once here, so compareToday is relative to when the screen was
		// created.
		setContentView(R.layout.fm_plan_detail_v3);
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		todatString = fm_dates.format(new Date());
		dp2 = DisplayUtils.dip2px(mContext, 2);
		// Registered here and removed in onDestroy, so notifyStatus may arrive while this fragment
		// is alive.
		PlanMemberStatusObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		// Hidden until the plan loads and shows the user has joined and not checked in.
		cancle.setVisibility(View.INVISIBLE);
		map_view = (MapView) findViewById(R.id.map_view);

		this.mBaiduMap = map_view.getMap();
		// Zoom level 18 is set before any location is known; exec later only moves the center.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		int dp30 = DisplayUtils.dip2px(mContext, 30);
		// One 30dp square layout, shared by every member avatar and its ring view in
		// drawUsersInMap.
		layoutParams = new LinearLayout.LayoutParams(dp30, dp30);
	}

	@Override
	void initEvents() {
		ll_club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ClubDetailFMv4_(userID, clubID, false,
						PlanDetailFMv3.this, null));
			}
		});
		tv_msg_short.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_msg_long.setVisibility(View.VISIBLE);
				tv_msg_short.setVisibility(View.GONE);
			}
		});
		tv_msg_long.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_msg_short.setVisibility(View.VISIBLE);
				tv_msg_long.setVisibility(View.GONE);
			}
		});
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// Index 0 is the members tab and 1 the map tab; each pick shows one frame and
				// hides the other.
				switch (tabSelected) {
				case 0:
					if (memberData == null) {
						// The fetch is asynchronous, so which view shows is decided from the
						// plan's user count, not from the list.
						fetchMemberList();
						if (plan.getUserCounts() > 0) {
							lv_members.setVisibility(View.VISIBLE);
							tv_no_member.setVisibility(View.GONE);
						} else {
							lv_members.setVisibility(View.GONE);
							tv_no_member.setVisibility(View.VISIBLE);
						}
					}
					fl_members.setVisibility(View.VISIBLE);
					fm_map.setVisibility(View.GONE);
					break;
				case 1:
					fl_members.setVisibility(View.GONE);
					fm_map.setVisibility(View.VISIBLE);
					// The map is refetched on every switch to this tab, but only for plans dated
					// today.
					refreshMap();
					break;
				}
			}
		});

		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				((TextView) viewUnselected.findViewById(R.id.tab_tv))
						.setTextColor(color_black);
				viewUnselected.findViewById(R.id.tab_bottom).setVisibility(
						View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				((TextView) viewSelected.findViewById(R.id.tab_tv))
						.setTextColor(color_yellow);
				viewSelected.findViewById(R.id.tab_bottom).setVisibility(
						View.VISIBLE);
			}

			@Override
			public void OnInit(View itemView, int index) {
				((TextView) itemView.findViewById(R.id.tab_tv))
						.setText(tab_titles[index]);
			}
		});
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// The plan's own marker is not in markers, so tapping it gives -1 and only hides
				// an open window.
				int index = markers.indexOf(marker);
				mBaiduMap.hideInfoWindow();
				if (index > -1) {
					View button = View.inflate(mContext, R.layout.popup, null);
					TextView tv_pop = (TextView) button
							.findViewById(R.id.tv_pop);
					LatLng ll = marker.getPosition();
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					// Moves the point 47 screen pixels up and converts it back, so the popup sits
					// above the marker, not on it.
					p.y -= 47;
					LatLng llInfo = mBaiduMap.getProjection()
							.fromScreenLocation(p);
					tv_pop.setText(markerUsers.get(index).getUserName());
					mInfoWindow = new InfoWindow(button, llInfo, index);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				// Returning true consumes the tap for every marker, including the plan marker.
				return true;
			}
		});
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				mBaiduMap.hideInfoWindow();
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}
		});
		iv_post_my_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops any earlier client, so repeated taps never leave two clients requesting
				// fixes.
				if (mLocationClient != null) {
					mLocationClient.stop();
				}
				mLocationClient = new LocationClient(mContext); // 声明LocationClient类
				LocationClientOption option = new LocationClientOption();
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
				option.setCoorType("gcj02"); // 返回的定位结果是国测局经纬度
				option.setProdName("动力场");
				int span = 3000;
				// With a 3000 ms span, three bad fixes in a row give up after about nine seconds.
				option.setScanSpan(span);// 设置发起定位请求的间隔时间为3000ms
				mLocationClient.setLocOption(option);
				mLocationClient.registerLocationListener(new MyLocationListener()); // 注册监听函数
				mLocationClient.start();
			}
		});
	}

	protected void refreshMap() {
		// No request is made for plans on other days, so their map shows only the plan marker.
		if (compareToday == 0) {// 当天活动
			UserInMapRequest u = new UserInMapRequest(new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					usersInMap = UserInMapRequest.parse(response);
					drawUsersInMap();
				}
			}, null, userID, postID);
			mContext.mQueue.add(u);
		}
	}

	protected void drawUsersInMap() {
		// Old markers are removed and both parallel lists cleared before drawing, so indexes
		// restart from zero.
		mBaiduMap.hideInfoWindow();
		for (Marker userIcon : markers) {
			userIcon.remove();
		}
		markers.clear();
		markerUsers.clear();
		final int generation = ++drawGeneration;
		for (int i = 0; i < usersInMap.size(); i++) {
			final UserInfoOfSL user = usersInMap.get(i);
			final Position nowPosition = user.getNowPosition();
			// Users with no position are skipped, so marker indexes may differ from indexes in
			// usersInMap.
			if (nowPosition == null) {
				continue;
			}
			final RelativeLayout rl = new RelativeLayout(mContext);
			rl.setLayoutParams(layoutParams);
			rl.setBackgroundResource(R.drawable.bg_circle_yellow);
			if (user.getUserID().equals(creator.getUserID())) {
				// The 2dp padding lets the yellow circle background show as a ring around the
				// creator's avatar only.
				rl.setPadding(dp2, dp2, dp2, dp2);
			} else {
				rl.setPadding(0, 0, 0, 0);
			}
			final CircleImageView civ = new CircleImageView(mContext);
			civ.setLayoutParams(layoutParams);
			// zIndex uses the user's index in usersInMap, so later users in that list are drawn
			// above earlier ones.
			final int index = i;
			civ.setImageUrl(user.getUserImg(), R.drawable.default_avatar,
					new SmartImageTask.OnCompleteListener() {

						// Markers are added as each avatar finishes loading, so their order in
						// markers follows load order; markerUsers is appended at the same moment,
						// so the pairs stay aligned.
						@Override
						public void onComplete() {
							if (generation != drawGeneration) {
								return;
							}
							// The view is turned into a bitmap only after the avatar is attached,
							// so the marker carries the loaded image.
							rl.addView(civ);
							BitmapDescriptor bdA = BitmapDescriptorFactory
									.fromView(rl);
							LatLng ll = new LatLng(nowPosition.getLatitude(),
									nowPosition.getLongitude());
							OverlayOptions ooA = new MarkerOptions()
									.position(CommonUtils.convertGC2Baidu(ll))
									.icon(bdA).anchor(0.5f, 0.5f).zIndex(index)
									.draggable(false);
							Marker mMarker = (Marker) (mBaiduMap
									.addOverlay(ooA));
							markers.add(mMarker);
							markerUsers.add(user);
						}
					});
		}
	}

	@Override
	public void exec() {
		PlanDetailRequest de = new PlanDetailRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Every later field and view depends on this parse; the member tab and the map
				// both need plan, creator and myUserInfo to be set first.
				plan = PlanDetailRequest.parse(response);
				if (plan.getPlanType().equals("club")) {
					ll_club.setVisibility(View.VISIBLE);
					Club clubInfo = plan.getClubInfo();
					// The suffix is appended to the club image URL before it is loaded.
					iv_club.setImageURI(Uri.parse(clubInfo.getClubImg()
							+ "!82px"));
					clubID = clubInfo.getClubID();
					clubName = clubInfo.getClubName();
					if ("normal".equals(clubInfo.getClubVerify())) {
						iv_club_cert.setVisibility(View.GONE);
					} else {
						iv_club_cert.setVisibility(View.VISIBLE);
					}
					tv_club.setText(clubInfo.getClubName() + "俱乐部");
				} else {
					ll_club.setVisibility(View.GONE);
				}
				tv_title.setText("["
						+ Constants.SPORTS_TITLES_map.get(plan.getSportsType())
						+ "] " + plan.getPlanTitle());
				// Lexical compare works because both strings use yyyy-MM-dd; a plan one day in the
				// future gives a positive value, yesterday's a negative one.
				compareToday = plan.getSportsDate().compareTo(todatString);
				creator = plan.getPlanCreator();
				myUserInfo = plan.getUserInfo();
				// An empty ID in myUserInfo means the server sent no entry for the user; they are
				// still shown for today or future plans, or if joined, and are built from userID,
				// the last posted position and the stored avatar.
				if (TextUtils.isEmpty(myUserInfo.getUserID())) {
					i_have_view = compareToday >= 0 || plan.getIsJoin();
					if (i_have_view) {
						myUserInfo.setUserID(userID);
						myUserInfo.setNowPosition(Constants.POSITION);
						String userImg = mContext.getSharedPreferences(
								"SportsLand", Context.MODE_PRIVATE).getString(
								"userImg", "");
						myUserInfo.setUserImg(userImg);
					}
				} else {
					i_have_view = true;
				}
				// null, empty or "0" means no limit: 5 members give "(5)", while a limit of "20"
				// gives "(5/20)".
				String planUserLimit = plan.getPlanUserLimit();
				if (planUserLimit == null || planUserLimit.equals("")
						|| planUserLimit.equals("0")) {
					planUserLimit = "";
				} else {
					planUserLimit = "/" + planUserLimit;
				}
				tab_titles[0] = "参与人(" + plan.getUserCounts() + planUserLimit
						+ ")";
				// Selecting tab 0 runs the tab listener, which starts the first member list fetch.
				tab.init(tab_titles, R.layout.tabs_fm_plan_detail);
				tab.select(0);
				String sportsDate = plan.getSportsDate();
				// Characters 5 to 6 are the month and 8 to 9 the day, so the date must be at least
				// ten characters in yyyy-MM-dd form.
				tv_time.setText(sportsDate.subSequence(5, 7) + "月"
						+ sportsDate.substring(8, 10) + "号" + "  "
						+ plan.getSportsTime());
				// A message of only spaces counts as empty and hides the block.
				if (!TextUtils.isEmpty(plan.getPlanMsg().trim())) {
					tv_msg_short.setText(plan.getPlanMsg());
					tv_msg_long.setText(plan.getPlanMsg());
					ll_msg.setVisibility(View.VISIBLE);
				} else {
					ll_msg.setVisibility(View.GONE);
				}
				// Cancel is offered only to a joined user who has not checked in; notifyStatus and
				// onFragmentResume repeat this rule.
				if (plan.getIsJoin() && !myUserInfo.isCheckIn()) {
					cancle.setVisibility(View.VISIBLE);
				} else {
					cancle.setVisibility(View.INVISIBLE);
				}
				// An empty cost or "0" is shown as no cost; any other value gets the currency
				// suffix.
				if (TextUtils.isEmpty(plan.getPlanCost()) || plan.getPlanCost().equals("0")) {
					tv_money.setText("无费用");
				} else {
					tv_money.setText(plan.getPlanCost() + "元");
				}
				LatLng myLoc = new LatLng(plan.getSportsPosition()
						.getLatitude(), plan.getSportsPosition()
						.getLongitude());
				moveMapToLocation(CommonUtils.convertGC2Baidu(myLoc));
				tv_addr.setText(plan.getPlanLocation());
			}
		}, null, userID, postID);
		mContext.mQueue.add(de);
	}

	public void moveMapToLocation(LatLng myLoc) {
		// Only one plan marker exists at a time; the old one is removed before adding the new one.
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myLoc));
		// The fixed zIndex of 9 places this marker relative to member markers, whose zIndex is
		// their list index.
		OverlayOptions ooA = new MarkerOptions().position(myLoc).icon(bdA)
				.zIndex(9).draggable(false);
		mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
	}

	private void fetchMemberList() {
		PlanUserListRequest u = new PlanUserListRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						memberData = PlanUserListRequest.parse(response);
						List<UserInfoOfSL> contents = memberData.getContents();
						String creatorID = creator.getUserID();
						// The creator is added unless their ID is empty or is the user's own, so
						// the user never appears twice.
						if (!TextUtils.isEmpty(creatorID) &&!creatorID.equals(myUserInfo.getUserID())) {
							contents.add(0, creator);
						}
						if (i_have_view) {
							// Added after the creator, so the list starts with the user, then the
							// creator, then the fetched members.
							contents.add(0, myUserInfo);
						}
						lv_members.setAdapter(new PLanMembersAdapter(mContext,
								userID, plan.getPlanType(), postID, memberData,
								creator.getUserID(), compareToday, plan
										.getSportsType(), plan
										.getSportsPosition(), plan,
								PlanDetailFMv3.this,
								plan.getClubInfo().getClubID(), plan
										.getClubInfo()));
					}
				}, null, userID, postID, "1");
		mContext.mQueue.add(u);
	}

	@Override
	public String getTitle() {
		return "活动详情";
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
	public void onDestroy() {
		PlanMemberStatusObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onFragmentResume() {
		if (map_view != null) {
			map_view.scrollTo(0, 0);
		}
		if (plan != null && plan.getIsJoin() && !myUserInfo.isCheckIn()) {
			cancle.setVisibility(View.VISIBLE);
		} else {
			cancle.setVisibility(View.INVISIBLE);
		}
	}

	public MapView getMapView() {
		return map_view;
	}

	@Override
	public void notifyStatus() {
		// Called by PlanMemberStatusObserver; rows are redrawn from their current data and the
		// cancel rule is reapplied.
		BaseAdapter adapter = (BaseAdapter) lv_members.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Assumes exec has already set plan and myUserInfo.
		if (plan.getIsJoin() && !myUserInfo.isCheckIn()) {
			cancle.setVisibility(View.VISIBLE);
		} else {
			cancle.setVisibility(View.INVISIBLE);
		}
	}

	public void iJoinedThisPlan() {
		// The first tab's label is edited in place rather than reinitialising the tabs, so the
		// selected tab stays as it is.
		View c = tab.getChildAt(0);
		String planUserLimit = plan.getPlanUserLimit();
		if (planUserLimit == null || planUserLimit.equals("")
				|| planUserLimit.equals("0")) {
			planUserLimit = "";
		} else {
			planUserLimit = "/" + planUserLimit;
		}
		((TextView) c.findViewById(R.id.tab_tv)).setText("参与人("
				+ plan.getUserCounts() + planUserLimit + ")");
		// Unlike the other visibility checks, this one ignores check-in status.
		if (plan.getIsJoin()) {
			cancle.setVisibility(View.VISIBLE);
		} else {
			cancle.setVisibility(View.INVISIBLE);
		}

		PlanStatusChangedObserver.notifyIJoined(positionInAll);
	}

	public void iJoinedThisClub() {
		// The adapter is rebuilt with the same member data, so its rows reflect the new club
		// membership.
		plan.getClubInfo().setIsClubUser(true);
		PLanMembersAdapter adapter = new PLanMembersAdapter(mContext, userID,
				plan.getPlanType(), postID, memberData, creator.getUserID(),
				compareToday, plan.getSportsType(), plan.getSportsPosition(),
				plan, this, plan.getClubInfo().getClubID(), plan.getClubInfo());
		lv_members.setAdapter(adapter);
	}

	/**
	 * Gets location fixes after the post-my-location button; it either gives up after three bad
	 * fixes or posts the first good one and stops.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A latitude below 1 is treated as no fix.
			if (location.getLatitude() < 1) {
				locationempty++;
				if (locationempty == 3) {
					locationempty = 0;
					Toast.makeText(mContext, "无法获取地理位置", Toast.LENGTH_SHORT).show();
					// The counter is shared by all clients, so bad fixes from an earlier tap count
					// toward the three.
					mLocationClient.unRegisterLocationListener(this);
					mLocationClient.stop();
				}
			} else {
				// The fix is stored globally first, so exec and later screens can reuse it for the
				// user's own position.
				Constants.POSITION = new Position(
						location.getLatitude(), location.getLongitude());
				mLocationClient.unRegisterLocationListener(this);
				mLocationClient.stop();
				InitPositionRequest p = new InitPositionRequest(
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								// Only a 200 reply confirms the post and triggers a map redraw,
								// which fetches only for plans dated today.
								if (InitPositionRequest.parse(response) == 200) {
									Toast.makeText(mContext, "你发布了新位置", Toast.LENGTH_SHORT)
											.show();
									refreshMap();// 刷新地图
								}
							}
						}, null, userID, Constants.POSITION
								.getLongitude()+"",Constants.POSITION
								.getLatitude()+"", Constants.CITY);
				mContext.mQueue.add(p);

			}

		}

	}
}
