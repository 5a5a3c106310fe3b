/*
 * Shows the details of one plan: exec() requests the plan, stores plan, creator and myUserInfo,
 * and fills the header, tabs and map from them. The two tabs switch between a member list, fetched
 * once on first selection, and a map of participant avatars, refetched each time the map tab is
 * chosen but only when the plan's date is today. The title-bar cancel action sends a club or
 * normal cancel request depending on the plan type and reports success through
 * PlanStatusChangedObserver. The fragment registers with PlanMemberStatusObserver in onCreateView
 * and unregisters in onDestroy.
 */
package me.android.sportsland.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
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
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.PlanUserData;
import me.android.sportsland.bean.UserInfo;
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

public class PlanDetailFM extends BaseFragment implements
		PlanMemberStatusObserver.PlanMemberStatusListner {
	/**
	 * The user and plan IDs are sent with every request this fragment makes; the no-argument
	 * constructor leaves them null.
	 */
	private String userID;
	private String postID;

	private ViewGroup mFrameActionBar;
	@SView(id = R.id.iv_sport)
	SmartImageView iv_sport;
	@SView(id = R.id.tv_addr)
	TextView tv_addr;
	@SView(id = R.id.tv_time)
	TextView tv_time;
	@SView(id = R.id.iv_club)
	ImageView iv_club;
	@SView(id = R.id.tv_club)
	TextView tv_club;
	@SView(id = R.id.tv_msg)
	TextView tv_msg;
	@SView(id = R.id.tab)
	Tabs tab;
	/**
	 * Text colors for unselected and selected tab labels.
	 */
	private int color_black = Color.parseColor("#222222");
	private int color_yellow = Color.parseColor("#FFAD00");
	private String[] tab_titles = { "参与人", "地图" };
	private Plan plan;
	/**
	 * Result of comparing the plan's date string with today's; zero means the plan is for today,
	 * which is the only case in which refreshMap fetches users.
	 */
	private int compareToday;
	MapView map_view;
	/**
	 * Created in getActions and read by initViews, so getActions must run before initViews.
	 */
	private ActionText cancle;
	@SView(id = R.id.lv_members)
	ListView lv_members;
	private BaiduMap mBaiduMap;
	/**
	 * Icon for the single plan-location marker placed by moveMapToLocation.
	 */
	private BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mark);
	private Marker mMarkerA;
	@SView(id = R.id.ll_msg)
	View ll_msg;
	@SView(id = R.id.fl_members)
	View fl_members;
	@SView(id = R.id.fm_map)
	View fm_map;
	@SView(id = R.id.iv_post_my_loc)
	ImageView iv_post_my_loc;
	private UserInfoOfSL creator;
	/**
	 * Avatar markers in the order their images finished loading, not the order of usersInMap.
	 */
	protected List<Marker> markers = new ArrayList<Marker>();
	@SView(id = R.id.tv_addr_top)
	TextView tv_addr_top;
	@SView(id = R.id.tv_no_member)
	View tv_no_member;
	/**
	 * Stays null until the member list response arrives, so the member tab fetches only once.
	 */
	private PlanUserData memberData;
	private UserInfoOfSL myUserInfo;
	private InfoWindow mInfoWindow;
	private List<UserInfoOfSL> usersInMap;
	/**
	 * List positions passed back through PlanStatusChangedObserver so the screen that opened this
	 * plan can update its entry.
	 */
	private int positionInAll;
	private int positionInDay;
	/**
	 * Shared 30dp square layout for each avatar container and its image in drawUsersInMap.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private int dp2;
	private String clubID;

	private String clubName;

	public PlanDetailFM(String userID, String postID, int positionInAll,
			int positionInDay) {
		this.userID = userID;
		this.postID = postID;
		this.positionInAll = positionInAll;
		this.positionInDay = positionInDay;
	}

	public PlanDetailFM() {
	}

	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		// Starts invisible in initViews and becomes visible only when the user has joined and not
		// yet checked in.
		cancle = new ActionText("取消计划");
		cancle.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				CommonUtils.createTwoButtonDialog(mContext, "确定取消计划?", "是",
						"否", new CommonUtils.TwoButtonDialogListenner() {
							@Override
							public void onConfirm() {
								MyLoading.getLoadingDialog(mContext).show();
								// Club plans use a separate cancel request; both paths hide the
								// loading dialog on success and on network error.
								if (plan.getPlanType().equals("club")) {
									CancelClubPlanRequest cancle = new CancelClubPlanRequest(
											new Response.Listener<String>() {
												@Override
												public void onResponse(
														String response) {
													MyLoading.getLoadingDialog(
															mContext).dismiss();
													int code = CancelClubPlanRequest
															.parse(response);
													// On 200 the fragment goes back and tells listeners
													// which entry was cancelled; on 203 the plan stays
													// and a message says someone has already checked in.
													if (code == 200) {
														backward();
														PlanStatusChangedObserver
																.notifyPlanCancled(
																		positionInAll,
																		positionInDay);
													} else if(code==203){
														Toast.makeText(mContext, "你的计划已有人签到,不能被取消啦", Toast.LENGTH_SHORT).show();
													}

												}
											}, new Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													MyLoading.getLoadingDialog(
															mContext).dismiss();
													Toast.makeText(mContext,
															"网络错误", Toast.LENGTH_SHORT).show();
												}
											}, userID, postID);
									mContext.mQueue.add(cancle);
								} else {
									CancelPlanRequest cancle = new CancelPlanRequest(
											new Response.Listener<String>() {
												@Override
												public void onResponse(
														String response) {
													MyLoading.getLoadingDialog(
															mContext).dismiss();
													// Only a 200 result is handled here; any other code
													// leaves the screen as is with the dialog closed.
													if (CancelPlanRequest
															.parse(response) == 200) {
														backward();
														PlanStatusChangedObserver
																.notifyPlanCancled(
																		positionInAll,
																		positionInDay);
													}

												}
											}, new Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													MyLoading.getLoadingDialog(
															mContext).dismiss();
													Toast.makeText(mContext,
															"网络错误", Toast.LENGTH_SHORT).show();
												}
											}, userID, postID);
									mContext.mQueue.add(cancle);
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

	private String todatString;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setContentView(R.layout.fm_plan_detail_v2);
		// The zero-padded yyyy-MM-dd form makes string order match date order, so compareTo on the
		// plan's date in exec yields zero for today.
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		todatString = fm_dates.format(new Date());
		// 2dp in pixels, the ring width given to the creator's avatar.
		dp2 = DisplayUtils.dip2px(mContext, 2);
		PlanMemberStatusObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		cancle.setVisibility(View.INVISIBLE);
		map_view = (MapView) findViewById(R.id.map_view);
		mBaiduMap = map_view.getMap();

		// Zoom level 18 is set once; later moves in moveMapToLocation change only the center.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		int dp30 = DisplayUtils.dip2px(mContext, 30);
		layoutParams = new LinearLayout.LayoutParams(dp30, dp30);
	}

	@Override
	void initEvents() {
		tv_club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				switch (tabSelected) {
				case 0:
					// The empty-state choice uses the plan's user count, not the fetched list, so
					// it is decided before the request returns.
					if (memberData == null) {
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
					// Refetched on every switch to the map so positions stay current.
					refreshMap();
					fl_members.setVisibility(View.GONE);
					fm_map.setVisibility(View.VISIBLE);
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
				// Only avatar markers are in this list, so clicks on the plan-location marker show
				// no popup.
				int index = markers.indexOf(marker);
				mBaiduMap.hideInfoWindow();
				if (index > -1) {
					View view = View.inflate(mContext, R.layout.popup, null);
					TextView tv_pop = (TextView) view.findViewById(R.id.tv_pop);
					LatLng ll = marker.getPosition();
					// Screen y grows downward, so subtracting moves the anchor point upward before
					// converting back to map coordinates.
					Point p = mBaiduMap.getProjection().toScreenLocation(ll);
					// lift the popup above the marker
					p.y -= 47;
					LatLng llInfo = mBaiduMap.getProjection()
							.fromScreenLocation(p);
					// The marker's z-index was set to its user's position in usersInMap, which is
					// needed because markers holds them in load order.
					tv_pop.setText(usersInMap.get(marker.getZIndex()).getUserName());
					mInfoWindow = new InfoWindow(view, llInfo, index);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				// Returning true consumes the click for every marker.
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

				// Posts the device's current position and city; on 200 the map is refreshed, which
				// still fetches only for a plan dated today.
				InitPositionRequest p = new InitPositionRequest(
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								if (InitPositionRequest.parse(response) == 200) {
									Toast.makeText(
											mContext,
											"你发布了新位置",
											Toast.LENGTH_SHORT).show();
									refreshMap();
								}
							}
						}, null, userID, String
								.valueOf(Constants.POSITION.getLongitude()), String
								.valueOf(Constants.POSITION.getLatitude()),
						Constants.CITY);
				mContext.mQueue.add(p);
			}
		});
	}

	protected void refreshMap() {
		// Plans on other days show only the plan location, never participant avatars.
		if (compareToday == 0) {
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
		// Old markers are removed from the map and the list first so a refresh does not stack
		// duplicates.
		for (Marker old : markers) {
			old.remove();
		}
		markers.clear();
		for (int i = 0; i < usersInMap.size(); i++) {
			final UserInfoOfSL user = usersInMap.get(i);
			final RelativeLayout rl = new RelativeLayout(mContext);
			rl.setLayoutParams(layoutParams);
			rl.setBackgroundResource(R.drawable.bg_circle_yellow);
			// the creator's avatar gets a visible yellow ring
			if (user.getUserID().equals(creator.getUserID())) {
				// Padding reveals the yellow circle background around the avatar, while other
				// users' avatars cover it fully.
				rl.setPadding(dp2, dp2, dp2, dp2);
			} else {
				rl.setPadding(0, 0, 0, 0);
			}
			final CircleImageView civ = new CircleImageView(mContext);
			civ.setLayoutParams(layoutParams);
			// Captured so the marker's z-index records this user's position in usersInMap for the
			// click handler.
			final int index = i;
			civ.setImageUrl(user.getUserImg(),
					R.drawable.default_avatar, new SmartImageTask.OnCompleteListener() {
						@Override
						public void onComplete() {
							// The marker is built only after the avatar image loads, since the
							// icon is a snapshot of the finished view; markers therefore appear in
							// completion order.
							rl.addView(civ);
							BitmapDescriptor bdA = BitmapDescriptorFactory
									.fromView(rl);
							LatLng ll = new LatLng(user.getNowPosition()
									.getLatitude(), user.getNowPosition()
									.getLongitude());
							// Positions are converted with CommonUtils.convertGC2Baidu, as the
							// plan location is in exec, and anchored at the center of the avatar.
							OverlayOptions ooA = new MarkerOptions()
									.position(CommonUtils.convertGC2Baidu(ll))
									.icon(bdA).anchor(0.5f, 0.5f)
									.zIndex(index).draggable(false);
							Marker mMarker = (Marker) mBaiduMap
									.addOverlay(ooA);
							markers.add(mMarker);
						}
					});
		}
	}

	public void exec() {
		PlanDetailRequest de = new PlanDetailRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				plan = PlanDetailRequest.parse(response);
				// Only club plans show the club row; the label joins the club name with the title
				// that Constants.SPORTS_TITLES holds at the club type index.
				if (plan.getPlanType().equals("club")) {
					clubID = plan.getClubInfo().getClubID();
					clubName = plan.getClubInfo().getClubName();
					iv_club.setVisibility(View.VISIBLE);
					tv_club.setVisibility(View.VISIBLE);
					tv_club.setText(plan.getClubInfo().getClubName()
							+ "俱乐部【"
							+ Constants.SPORTS_TITLES[plan
									.getClubInfo().getClubType()] + "】");
				}
				// Must be set before the tabs are initialized, because the map branch of the tab
				// listener reads it.
				compareToday = plan.getSportsDate().compareTo(todatString);
				creator = plan.getPlanCreator();
				myUserInfo = plan.getUserInfo();
				// When the response carries no user ID, the current user's entry is filled from
				// the fragment's userID, the device position in Constants.POSITION and the avatar
				// stored under userImg in the SportsLand preferences, which defaults to empty.
				if (TextUtils.isEmpty(myUserInfo.getUserID())) {
					myUserInfo.setUserID(userID);
					myUserInfo.setNowPosition(Constants.POSITION);
					String userImg = mContext.getSharedPreferences(
							"SportsLand", Activity.MODE_PRIVATE).getString(
							"userImg", "");
					myUserInfo.setUserImg(userImg);
				}
				// The member tab title carries the participant count from the plan.
				tab_titles[0] = "参与人" + "(" + plan.getUserCounts() + ")";
				tab.init(tab_titles, R.layout.tabs_fm_plan_detail);
				// plan, creator and myUserInfo are all assigned above because the member branch of
				// the tab listener reads them.
				tab.select(0);
				iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
				// For a date in the yyyy-MM-dd form compared above, substring(5) drops the year
				// and dash, leaving month and day before the time.
				String time = plan.getSportsDate().substring(5) + "   "
						+ plan.getSportsTime();
				tv_time.setText(time);
				if (!TextUtils.isEmpty(plan.getPlanMsg())) {
					tv_msg.setText(plan.getPlanMsg());
					ll_msg.setVisibility(View.VISIBLE);
				} else {
					ll_msg.setVisibility(View.GONE);
				}

				// The same join-and-not-checked-in rule is applied again in onFragmentResume and
				// notifyStatus.
				if (plan.getIsJoin() && !myUserInfo.isCheckIn()) {
					cancle.setVisibility(View.VISIBLE);
				} else {
					cancle.setVisibility(View.INVISIBLE);
				}

				LatLng myLoc = new LatLng(plan.getSportsPosition()
						.getLatitude(), plan.getSportsPosition()
						.getLongitude());
				// Centers the map on the plan's location and marks it.
				moveMapToLocation(CommonUtils.convertGC2Baidu(myLoc));
				tv_addr.setText(plan.getPlanLocation());
				tv_addr_top.setText(plan.getPlanLocation());
			}

		}, null, userID, postID);
		mContext.mQueue.add(de);

	}

	public void moveMapToLocation(LatLng myLoc) {

		// Keeps a single plan-location marker by removing the previous one.
		if (mMarkerA != null) {
			mMarkerA.remove();
		}
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(myLoc));
		OverlayOptions ooA = new MarkerOptions().position(myLoc).icon(bdA)
				.zIndex(9).draggable(false);
		mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
	}

	private void fetchMemberList() {
		PlanUserListRequest u = new PlanUserListRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The current user and creator are put in front of the fetched members; for
				// contents [A, B], creator C and current user M the result is [M, C, A, B].
				memberData = PlanUserListRequest.parse(response);
				List<UserInfoOfSL> contents = memberData.getContents();
				String creatorID = creator.getUserID();
				// creator first, then the current user on top
				if (!TextUtils.isEmpty(creatorID)
						&& !creatorID
								.equals(myUserInfo
										.getUserID())) {
					contents.add(0, creator);
				}
				contents.add(0, myUserInfo);
			}
		}, null, userID, postID, "1");
		mContext.mQueue.add(u);
	}

	@Override
	public String getTitle() {
		return "计划详情";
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
		// The map view exists only after initViews, so a resume before that skips the scroll
		// reset.
		if(map_view!=null){
			map_view.scrollTo(0, 0);
		}
		// Checks for plan because the fragment can resume before the detail response has arrived.
		if (plan != null && plan.getIsJoin() && !myUserInfo.isCheckIn()) {
			cancle.setVisibility(View.VISIBLE);
		} else {
			cancle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns null until initViews has run.
	 */
	public MapView getMapView() {
		return map_view;
	}

	@Override
	public void notifyStatus() {
		BaseAdapter adapter = (BaseAdapter) lv_members.getAdapter();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (plan.getIsJoin() && !myUserInfo.isCheckIn()) {
			cancle.setVisibility(View.VISIBLE);
		} else {
			cancle.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Updates the member tab label with the plan's current count, shows the cancel action only if
	 * the plan is joined, and reports the join to PlanStatusChangedObserver.
	 */
	public void iJoinedThisPlan() {
		((TextView) tab.getChildAt(0).findViewById(R.id.tab_tv)).setText("参与人"
				+ "(" + plan.getUserCounts() + ")");
		if (plan.getIsJoin()) {
			cancle.setVisibility(View.VISIBLE);
		} else {
			cancle.setVisibility(View.INVISIBLE);
		}
		PlanStatusChangedObserver.notifyIJoined(positionInAll);
	}

	/**
	 * Marks the user as a club member on the locally held club info only; no request is sent.
	 */
	public void iJoinedThisClub() {
		plan.getClubInfo().setIsClubUser(true);
	}


}
