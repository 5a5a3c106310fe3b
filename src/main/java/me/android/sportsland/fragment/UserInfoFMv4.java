/*
 * Shows another user's profile: the name, avatar, gender, distance and last-active time, sports
 * icons, moments grid, clubs list and, when allowed, a month calendar that marks the days with
 * plans. exec sends the profile request, and its response fills the views and sets info and
 * friendState, which the action button handler reads later. The month arrows snapshot the calendar
 * into an overlay that animates out, move the calendar one month and request that month's plan
 * dates. Tapping a marked day opens that day's plans. The button either opens a private chat,
 * recording a local dialog row, or sends a friend request and updates friendState from the
 * returned code.
 */
package me.android.sportsland.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundIndexClubsAdapter;
import me.android.sportsland.adapter.UserInfoShowAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.Position;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.bean.UserProfilev4;
import me.android.sportsland.db.DBUtils;
import me.android.sportsland.db.DataBaseManager;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.ClearViewImageCacheObserver;
import me.android.sportsland.request.AddFriendRequest;
import me.android.sportsland.request.UserInfoRequestv4;
import me.android.sportsland.request.UserPlanInMonthRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.AnimListenView;
import me.android.sportsland.view.CalendarView;
import me.android.sportsland.view.CircleImageView;

public class UserInfoFMv4 extends BaseFragment implements
		ClearViewImageCacheObserver.ClearCalendarCacheListner {

	@SView(id = R.id.civ_user)
	CircleImageView civ_user;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.iv_gender)
	ImageView iv_gender;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;

	@SView(id = R.id.ll_sports)
	LinearLayout ll_sports;

	@SView(id = R.id.gv_moment)
	GridView gv_moment;
	@SView(id = R.id.tv_btn)
	TextView tv_btn;
	@SView(id = R.id.tv_cant_see_moment)
	View tv_cant_see_moment;

	@SView(id = R.id.ll_no_moment)
	View ll_no_moment;

	@SView(id = R.id.lv_clubs)
	ListView lv_clubs;

	@SView(id = R.id.ll_no_club)
	View ll_no_club;

	@SView(id = R.id.ll_all_moment)
	View ll_all_moment;
	private int windowWidth;
	@SView(id = R.id.calendar)
	CalendarView calendar;
	@SView(id = R.id.tv_year_month)
	TextView tv_year_month;
	@SView(id = R.id.ll_calender_controll)
	View ll_calender_controll;
	@SView(id = R.id.iv_left_month)
	View iv_left_month;
	@SView(id = R.id.iv_right_month)
	View iv_right_month;

	@SView(id = R.id.fl_cal)
	FrameLayout fl_cal;
	@SView(id = R.id.tv_cant_see_plan)
	TextView tv_cant_see_plan;
	@SView(id = R.id.ll_whole_plan_rec)
	View ll_whole_plan_rec;

	@Override
	public Action[] getActions() {

		// The arrow comes first and the title second, so the title sits to the right of the back
		// arrow.
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	/**
	 * Dates in yyyy-MM-dd form that have plans in the month last requested. It stays null until
	 * the first plan response arrives, which is why the day-click handler checks it.
	 */
	private List<String> hasPlanDates;
	/**
	 * Time of the last accepted month-arrow click. Starting at 0 means the first click always
	 * passes the 500 ms check.
	 */
	protected long lastClickMilli;
	private String userImg;
	private String userID;
	private UserInfoOfSL info;
	private SharedPreferences sp;
	/**
	 * Id of the user whose profile is shown. userID, read from preferences, is the viewer, and
	 * every request sends both ids.
	 */
	private String otherUserID;
	/**
	 * Button owned by the caller. It mirrors the result of a friend request made here and is only
	 * touched when non-null.
	 */
	private TextView lv_tv_btn;
	private Animation anim_right_out;
	private Animation anim_left_out;
	private int calendar_width;
	private int calendar_height;
	/**
	 * Overlay image view that holds a snapshot of the calendar while it animates out during a
	 * month change.
	 */
	private AnimListenView pre;

	/**
	 * Use this form when a button elsewhere should reflect the outcome of a friend request sent
	 * from this screen.
	 */
	public UserInfoFMv4(String otherUserID, TextView lv_tv_btn) {
		this.otherUserID = otherUserID;
		this.lv_tv_btn = lv_tv_btn;
	}

	public UserInfoFMv4() {
	}

	/**
	 * With hideBtn set, initViews makes the action button invisible, though it still takes up its
	 * space.
	 */
	public UserInfoFMv4(String otherUserID, boolean hideBtn) {
		this.otherUserID = otherUserID;
		this.hideBtn = hideBtn;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_userinfo_v4);
		anim_right_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_right_out);
		anim_left_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_left_out);
		// Registers for cache-clear callbacks. onDestroy removes the same listener, so the two
		// calls must stay paired.
		ClearViewImageCacheObserver.addListener(this);
		return getContentView();
	}

	/**
	 * Friend state as a string code: "0" means friends, "3" means a request can be sent, and any
	 * other value is shown as awaiting confirmation. It is set from the profile response and from
	 * friend-request results.
	 */
	private String friendState;
	private boolean hideBtn;
	private SimpleDateFormat fm_dates;
	private String todayString;

	@Override
	void initViews() {
		if (hideBtn)
			tv_btn.setVisibility(View.INVISIBLE);

		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// Falls back to an empty id when no user id has been saved.
		userID = sp.getString("userID", "");
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();

		tv_year_month.setText(calendar.getMonthTitle());

		// Zero specs are UNSPECIFIED. The size actually used below comes from the layout params,
		// not from the measured result.
		calendar.measure(0, 0);
		ViewGroup.LayoutParams layoutParams = calendar.getLayoutParams();
		calendar_width = layoutParams.width;
		calendar_height = layoutParams.height;
		pre = new AnimListenView(mContext);
		// The overlay and the calendar's frame get the calendar's declared size, so the snapshot
		// covers the calendar exactly while it animates.
		pre.setLayoutParams(new FrameLayout.LayoutParams(calendar_width, calendar_height));
		fl_cal.setLayoutParams(new LinearLayout.LayoutParams(calendar_width,
				calendar_height));

	}

	@Override
	void initEvents() {

		iv_left_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores clicks within 500 ms of the last accepted one, so a new animation and
				// plan request cannot start while the previous one is still running.
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					// A view that already has a parent cannot be added again, so the overlay is
					// detached from the previous click's frame first.
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null)
						pa.removeView(pre);
					calendar.setDrawingCacheEnabled(true);
					// The snapshot must be taken before clickLeftMonth, so the overlay shows the
					// old month sliding out while the calendar below already shows the new one.
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					pre.startAnimation(anim_right_out);
					calendar.clickLeftMonth();
					tv_year_month.setText(calendar.getMonthTitle());
					// Requests plan dates for the first day of the month now displayed.
					requestPlanInMonth(calendar.getYearAndMonth() + "-01");
					lastClickMilli = System.currentTimeMillis();

				}

			}
		});
		iv_right_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null)
						pa.removeView(pre);
					calendar.setDrawingCacheEnabled(true);
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					// Slides the other way from the left arrow so the direction matches the month
					// change.
					pre.startAnimation(anim_left_out);
					calendar.clickRightMonth();
					tv_year_month.setText(calendar.getMonthTitle());
					requestPlanInMonth(calendar.getYearAndMonth() + "-01");
					lastClickMilli = System.currentTimeMillis();

				}

			}
		});

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date date) {
				// The tapped date is formatted the same way as the plan dates. Only days in the
				// current plan list open the day-plan screen, and other taps do nothing.
				if (hasPlanDates != null
						&& hasPlanDates.contains(fm_dates.format(date))) {
					jumpTo(new UserDayPlanFM(userID, otherUserID, fm_dates
							.format(date)));
				}
			}
		});
		ll_all_moment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyShowFM(otherUserID));
			}
		});
		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// friendState is only set in the profile response, right after info, so info is
				// non-null whenever this branch runs.
				if ("0".equals(friendState)) {
					CommonUtils.insertPersonalDialog(userID, otherUserID,
							info.getUserImg(), info.getUserName());
					jumpTo(new ChatPrivateFM(false, otherUserID, "im", info
							.getUserName(), info.getUserImg()));
					// 插入聊天表
					SQLiteDatabase db = DataBaseManager.getInstance()
							.openDatabase();
					// Checks for an existing dialog row for this user, so opening the chat several
					// times never inserts duplicates.
					Cursor cursor = db.query("dialog", null,
							"dialogid=?", new String[] {otherUserID}, null, null,
							null, null);
					int count = cursor.getCount();
					cursor.close();

					ContentValues vs2 = new ContentValues();
					if (count < 1) {
						vs2.put("dot", 0);
						vs2.put("quiet", 0);
						vs2.put("dialogid", otherUserID);
						vs2.put("myuserid", userID);
						vs2.put("dialogimg", info.getUserImg());
						vs2.put("clubtype", "");
						vs2.put("isshow", 1);
						vs2.put("dialogtype", "im");
						vs2.put("lastmsg", "");
						vs2.put("name", info.getUserName());
						vs2.put("time", String.valueOf(System.currentTimeMillis()));
						DBUtils.insert(db, "dialog", userID, vs2);
					}

					// Pairs with the openDatabase call above and runs whether or not a row was
					// inserted.
					DataBaseManager.getInstance().closeDatabase();
				} else if ("1".equals(friendState)) {

				} else if ("3".equals(friendState)) {

					AddFriendRequest request = new AddFriendRequest(
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									// Each result code sets the button text, friendState and grey
									// style. Codes other than 202, 200 and 201 leave everything
									// unchanged, and the caller's button is updated only for 202
									// and 200.
									int code = AddFriendRequest.parse(response);
									if (code == 202) {
										tv_btn.setText("发消息");
										// After 202 the state becomes "0", so the next tap takes
										// the chat branch.
										friendState = "0";
										tv_btn.setTextColor(Color
												.parseColor("#111111"));
										tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
										if (lv_tv_btn != null) {
											lv_tv_btn.setText("已申请");
											lv_tv_btn.setTextColor(Color
													.parseColor("#111111"));
											lv_tv_btn
													.setBackgroundResource(R.drawable.bg_coner_grey);
										}
									} else if (code == 200) {
										tv_btn.setText("对方验证中");
										friendState = "1";
										tv_btn.setTextColor(Color
												.parseColor("#111111"));
										tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
										if (lv_tv_btn != null) {
											lv_tv_btn.setText("对方验证中");
											lv_tv_btn.setTextColor(Color
													.parseColor("#111111"));
											lv_tv_btn
													.setBackgroundResource(R.drawable.bg_coner_grey);
										}
									} else if (code == 201) {
										tv_btn.setText("已申请");
										friendState = "0";
										tv_btn.setTextColor(Color
												.parseColor("#111111"));
										tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
									}
								}
							}, null, userID, otherUserID);
					mContext.mQueue.add(request);
				}
			}
		});
	}

	@Override
	public void exec() {
		// The formatter lives here and the click handler also uses it, so no day click can format
		// a date before exec has run.
		fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		todayString = fm_dates.format(new Date());
		UserInfoRequestv4 request = new UserInfoRequestv4(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						UserProfilev4 profilev4 = UserInfoRequestv4
								.parse(response);
						info = profilev4.getUserInfo();
						// Sex code "0" shows the male icon, and every other value, null included,
						// shows the female one.
						if ("0".equals(info.getUserSex()))
							iv_gender.setImageResource(R.drawable.gender_man);
						else
							iv_gender.setImageResource(R.drawable.gender_women);
						Position position = info.getCoordinate();
						String lastTime = info.getLastTime();
						friendState = info.getFriendState();
						String distatce = "";
						// 计算距离
						if (position != null && Constants.POSITION != null)
							distatce = CommonUtils.computeDistatce(position,
									Constants.POSITION);
						String timeString = CommonUtils.computeTime(lastTime, false);
						tv_loc.setText(distatce + "  |  " + timeString);
						userImg = info.getUserImg();
						civ_user.setImageUrl(userImg,
								R.drawable.default_avatar);
						tv_name.setText(info.getUserName());

						boolean planLock = profilev4.isPlanLock();
						// When planLock is true the whole plan block is hidden. Otherwise the
						// block is shown with the "can't see plan" text in place of the calendar,
						// and the friends branch below swaps the calendar back in.
						if (planLock) {
							ll_whole_plan_rec.setVisibility(View.GONE);
						} else {
							ll_whole_plan_rec.setVisibility(View.VISIBLE);
							fl_cal.setVisibility(View.GONE);
							ll_calender_controll.setVisibility(View.GONE);
							tv_cant_see_plan.setVisibility(View.VISIBLE);
						}
						if ("0".equals(friendState)) {// 就是好友
							tv_btn.setText("发消息");
							tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
							tv_btn.setTextColor(Color.parseColor("#111111"));
							tv_btn.setVisibility(View.VISIBLE);
							tv_cant_see_moment.setVisibility(View.GONE);
							ll_all_moment.setVisibility(View.VISIBLE);
							if (!planLock) {
								// The first plan request uses today's date. Later ones come from
								// the arrows.
								requestPlanInMonth(todayString);
								fl_cal.setVisibility(View.VISIBLE);
								ll_calender_controll.setVisibility(View.VISIBLE);
								tv_cant_see_plan.setVisibility(View.GONE);
							}

						} else if ("3".equals(friendState)) {// 不是好友，且可以发送好友请求
							tv_btn.setText("加好友");
							tv_btn.setBackgroundResource(R.drawable.bg_coner_yellow);
							tv_btn.setTextColor(Color.parseColor("#ffffff"));
							tv_cant_see_moment.setVisibility(View.VISIBLE);
							ll_all_moment.setVisibility(View.GONE);
							// In the non-friend states moments stay hidden behind the "can't see"
							// text, and no plan request is made.
							ll_all_moment.setVisibility(View.GONE);

						} else {// 对方验证中
							tv_btn.setText("对方验证中");
							tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
							tv_btn.setTextColor(Color.parseColor("#111111"));
							tv_cant_see_moment.setVisibility(View.VISIBLE);
							ll_all_moment.setVisibility(View.GONE);
							ll_all_moment.setVisibility(View.GONE);

						}
						List<String> showList = profilev4.getShowList();
						// A null or empty moment list shows the empty placeholder instead of the
						// grid.
						if (showList != null && showList.size() != 0) {
							ll_no_moment.setVisibility(View.GONE);
							gv_moment.setVisibility(View.VISIBLE);
							gv_moment.setAdapter(new UserInfoShowAdapter(
									mContext, userID, showList, gv_moment));
						} else {
							gv_moment.setVisibility(View.GONE);
							ll_no_moment.setVisibility(View.VISIBLE);
						}

						List<Club> clubs = profilev4.getClubList();
						if (clubs != null && clubs.size() > 0) {
							lv_clubs.setVisibility(View.VISIBLE);
							ll_no_club.setVisibility(View.GONE);
							lv_clubs.setAdapter(new FoundIndexClubsAdapter(
									mContext, userID, clubs));

							// Called after the adapter is set, so the list's height can be worked
							// out from its rows.
							CommonUtils.setListViewHeightBasedOnChildren(
									mContext, lv_clubs, 0f);
						} else {
							lv_clubs.setVisibility(View.GONE);
							ll_no_club.setVisibility(View.VISIBLE);
						}

						ArrayList<String> sportsItem = profilev4
								.getSportsItem();
						ArrayList<Integer> sports = new ArrayList<Integer>();
						for (int i = 0; i < sportsItem.size(); i++) {
							// Each entry must be a numeric string, used as an index into
							// SPORTS_ICONS_UNCHECKED. A non-numeric entry makes parseInt throw
							// NumberFormatException.
							sports.add(Integer.parseInt(sportsItem.get(i)));
						}

						// 按屏幕宽度计算可显示的运动图标数
						int n = (windowWidth - DisplayUtils.dip2px(mContext,
								20f))
								/ DisplayUtils.dip2px(mContext, 50f);
						// Icons beyond what fits on one row are dropped. For example, a 1080 px
						// width with dip2px giving 60 and 150 yields (1080 - 60) / 150 = 6, so six
						// icons at most.
						int num = Math.min(sports.size(), n);
						// Clears earlier icons so a repeated response does not add a second set.
						ll_sports.removeAllViews();
						for (int i = 0; i < num; i++) {
							View view = View.inflate(mContext,
									R.layout.userinfo_sport, null);
							ImageView iv = (ImageView) view.findViewById(R.id.iv);
							iv.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[sports
									.get(i)]);
							ll_sports.addView(view);
						}
					}
				}, null, userID, otherUserID);
		mContext.mQueue.add(request);
	}

	private void requestPlanInMonth(String date) {
		UserPlanInMonthRequest r = new UserPlanInMonthRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Replaces the stored list even when it is empty, but only a non-empty
						// list is pushed to the calendar and redrawn.
						hasPlanDates = UserPlanInMonthRequest.parse(response);
						if (hasPlanDates.size() > 0) {
							calendar.setHasPlanDatesv4(hasPlanDates);
							calendar.invalidate();
						}
					}

				}, null, userID, otherUserID, date);
		Log.d("date", date);
		mContext.mQueue.add(r);
	}

	@Override
	public String getTitle() {
		return "用户资料";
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
		// Reports this fragment as a singleton and not a root.
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void onDestroy() {
		ClearViewImageCacheObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void notifyclearCalendarCache() {
		// Releases the snapshot cache. The next arrow click turns it on again before taking a
		// snapshot.
		calendar.setDrawingCacheEnabled(false);
	}

	@Override
	public void notifyclearSportsCache() {

	}
}
