/*
 * Shows the signed-in user's profile with friend and sports counts, a grid of posted moments, and
 * a month calendar that marks days with plans. exec creates the "yyyy-MM-dd" formatter and then
 * starts two requests: requestData for the profile and requestPlanInMonth for today's month. Their
 * listeners fill the counts, the moments grid and hasPlanDates. The month arrows lay a snapshot of
 * the current calendar over it and slide it out, move the calendar one month, and fetch that
 * month's plan dates. Tapping a marked day opens that day's plans. The fragment registers with
 * ClearViewImageCacheObserver in onCreateView and unregisters in onDestroy; that observer's
 * calendar callback switches the calendar's drawing cache off.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.UserInfoShowAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.bean.UserProfilev4;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.ClearViewImageCacheObserver;
import me.android.sportsland.request.MineRequestv4;
import me.android.sportsland.request.UserPlanInMonthRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionSetting;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.AnimListenView;
import me.android.sportsland.view.CalendarView;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.LevelView;

/**
 * Implements the calendar-cache listener so the shared observer can release the calendar snapshot
 * bitmap.
 */
public class MineFMv4 extends BaseFragment implements ClearViewImageCacheObserver.ClearCalendarCacheListner {
	@SView(id = R.id.civ_user)
	CircleImageView civ_user;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.ll_my_code)
	View ll_my_code;
	@SView(id = R.id.ll_moment)
	View ll_moment;
	@SView(id = R.id.ll_sports)
	View ll_sports;
	@SView(id = R.id.tv_friend)
	TextView tv_friend;
	@SView(id = R.id.iv_gender)
	ImageView iv_gender;
	@SView(id = R.id.ll_friend)
	View ll_friend;
	@SView(id = R.id.tv_sports)
	TextView tv_sports;
	@SView(id = R.id.gv_moment)
	GridView gv_moment;
	@SView(id = R.id.ll_no_moment)
	View ll_no_moment;
	@SView(id = R.id.percent)
	LevelView percent;
	@SView(id = R.id.iv_left_month)
	View iv_left_month;
	@SView(id = R.id.iv_right_month)
	View iv_right_month;
	@SView(id = R.id.tv_year_month)
	TextView tv_year_month;
	@SView(id = R.id.calendar)
	CalendarView calendar;
	@SView(id = R.id.fl_cal)
	FrameLayout fl_cal;

	private SharedPreferences sp;
	private String userID;
	private UserInfoOfSL mine;
	protected String userImg;
	/**
	 * "yyyy-MM-dd" formatter created in exec. Tapped dates are formatted with it before being
	 * matched against hasPlanDates.
	 */
	private SimpleDateFormat fm_dates;
	private View mPage;
	/**
	 * The calendar's declared layout size, used to size both the snapshot overlay and its frame.
	 */
	private int calendar_width;
	private int calendar_height;
	/**
	 * Time of the last accepted arrow tap. It starts at 0, so the first tap always passes the 500
	 * ms check.
	 */
	protected long lastClickMilli;
	/**
	 * Overlay that shows the outgoing month's snapshot. It is reused, so it is detached from any
	 * parent before each re-add, because a view can have only one parent.
	 */
	private AnimListenView pre;
	private Animation anim_right_out;
	private Animation anim_left_out;
	/**
	 * Null until the first plan response. After that it holds the dates of the shown month that
	 * have plans.
	 */
	private List<String> hasPlanDates;
	private String todayString;

	public MineFMv4(MainActivity mainActivity) {
		this.mContext = mainActivity;
	}

	public MineFMv4() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page is inflated only once. On reuse it is detached from its old container; that
		// container's other children stay.
		if (mPage == null) {
			setContentView(R.layout.fm_mine_v4);
			mPage = getContentView();
		} else {
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) {
				p.removeView(mPage);
			}
		}
		// Both slide-out animations are loaded again on every onCreateView and replace the
		// previous ones.
		anim_right_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_right_out);
		anim_left_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_left_out);
		// Registered on every onCreateView and removed once in onDestroy.
		ClearViewImageCacheObserver.addListener(this);
		return mPage;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionSetting set = new ActionSetting();
		set.setActionListenner(new BaseAction.OnActionListenner() {
			@Override
			public void onAction() {
				jumpTo(new MySettingFM(userID));

			}
		});
		return new Action[] { title, set };
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		if (sp.getString("gender", "1").equals("0")) {
			iv_gender.setImageResource(R.drawable.gender_man);
		} else {
			iv_gender.setImageResource(R.drawable.gender_women);
		}
		tv_name.setText(sp.getString("userName", ""));
		civ_user.setImageUrl(sp.getString("userImg", ""),
				Integer.valueOf(R.drawable.default_avatar));
		// Read from preferences; both requests and all child pages send this ID.
		userID = sp.getString("userID", "");
		tv_year_month.setText(calendar.getMonthTitle());
		// Both sizes come from the layout params, not the measured size. The overlay and the frame
		// take them so the snapshot lines up over the calendar.
		calendar.measure(0, 0);
		android.view.ViewGroup.LayoutParams layoutParams = calendar
				.getLayoutParams();
		calendar_width = layoutParams.width;
		calendar_height = layoutParams.height;
		pre = new AnimListenView(mContext);
		pre.setLayoutParams(new FrameLayout.LayoutParams(calendar_width,
				calendar_height));
		fl_cal.setLayoutParams(new LinearLayout.LayoutParams(calendar_width,
				calendar_height));
	}

	@Override
	void initEvents() {
		iv_left_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignore taps within 500 ms; a snapshot of the current month slides out over the calendar
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null) {
						pa.removeView(pre);
					}
					// The snapshot must be taken before clickLeftMonth redraws the calendar, so
					// the overlay shows the old month while the new one appears beneath it.
					calendar.setDrawingCacheEnabled(true);
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					pre.startAnimation(anim_right_out);
					calendar.clickLeftMonth();
					tv_year_month.setText(calendar.getMonthTitle());
					// The calendar's year-month string plus "-01" asks for plans from the first
					// day of the new month.
					requestPlanInMonth(calendar.getYearAndMonth() + "-01");
					// The timestamp moves only on accepted taps. With a tap accepted at time t, a
					// tap at t+300 ms is dropped and one at t+600 ms is accepted.
					lastClickMilli = System.currentTimeMillis();
				}

			}
		});
		// Mirrors the left arrow, using anim_left_out and clickRightMonth.
		iv_right_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null) {
						pa.removeView(pre);
					}
					calendar.setDrawingCacheEnabled(true);
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					pre.startAnimation(anim_left_out);
					calendar.clickRightMonth();
					tv_year_month.setText(calendar.getMonthTitle());
					requestPlanInMonth(calendar.getYearAndMonth() + "-01");
					lastClickMilli = System.currentTimeMillis();
				}
			}
		});
		ll_my_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyQRCodeFM(userID, mine));

			}
		});

		ll_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new FriendListFM(userID));

			}
		});
		ll_moment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyShowFM(userID));

			}
		});
		ll_sports.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other rows, this passes the fragment itself to the next page;
				// refreshSports is its public method that updates the sports label.
				jumpTo(new EditSportsItemFM(userID, userImg, true,
						MineFMv4.this));
			}
		});

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date date) {
				// Only days in hasPlanDates open UserDayPlanFM, and userID is passed as both user
				// arguments. Taps made before the first plan response, or on unmarked days, do
				// nothing.
				if (hasPlanDates != null
						&& hasPlanDates.contains(fm_dates.format(date))) {
					jumpTo(new UserDayPlanFM(userID, userID, fm_dates
							.format(date)));
				}
			}
		});
	}

	@Override
	public void exec() {
		// The formatter is created before either request so that todayString, and the day-tap
		// lookups, can use it.
		fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		todayString = fm_dates.format(new Date());
		requestData();
		// The first plan request sends today's full date, while month changes send the first of
		// the month.
		requestPlanInMonth(todayString);
	}

	private void requestData() {
		MineRequestv4 rMine = new MineRequestv4(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The user info inside the parsed profile decides success. When it is null, the
				// raw response's "msg" field is shown in a toast.
				UserProfilev4 profilev4 = MineRequestv4.parse(response);
				mine = profilev4.getUserInfo();
				if (mine != null) {
					tv_friend.setText("好友(" + profilev4.getFriendCount() + ")");
					tv_sports.setText("运动爱好(" + profilev4.getSportsItemCount()
							+ ")");
					List<String> showList = profilev4.getShowList();
					// The grid is shown only for a non-empty list. A null or empty list hides it
					// and shows the no-moment placeholder. Each response builds a new adapter.
					if (showList != null && showList.size() != 0) {
						ll_no_moment.setVisibility(View.GONE);
						gv_moment.setVisibility(View.VISIBLE);
						gv_moment.setAdapter(new UserInfoShowAdapter(mContext,
								userID, showList, gv_moment));
					} else {
						gv_moment.setVisibility(View.GONE);
						ll_no_moment.setVisibility(View.VISIBLE);
					}

				} else {
					String msg = JSON.parseObject(response).getString("msg");
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}

			}
		}, null, userID);
		mContext.mQueue.add(rMine);

	}

	/**
	 * Each response replaces hasPlanDates. The calendar gets the list and is redrawn only when the
	 * list has entries, so an empty month leaves the calendar's marks as they were while taps find
	 * nothing.
	 */
	private void requestPlanInMonth(final String date) {
		UserPlanInMonthRequest r = new UserPlanInMonthRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						hasPlanDates = UserPlanInMonthRequest.parse(response);
						if (hasPlanDates.size() > 0) {
							calendar.setHasPlanDatesv4(hasPlanDates);
							calendar.invalidate();
						}
					}
				}, null, userID, userID, date);
		Log.d("date", date);
		mContext.mQueue.add(r);

	}

	@Override
	public String getTitle() {
		return "我的";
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
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return true;
	}

	/**
	 * Unregisters from the observer before the base class tears down, balancing the addListener in
	 * onCreateView.
	 */
	@Override
	public void onDestroy() {
		ClearViewImageCacheObserver.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Nothing is fetched again on resume; data changes only through exec and month changes.
	 */
	@Override
	public void onFragmentResume() {
	}

	/**
	 * The label shows the list size, so three sports read "运动爱好(3)".
	 */
	public void refreshSports(ArrayList<String> sports) {
		tv_sports.setText("运动爱好(" + sports.size() + ")");
	}

	/**
	 * Turning the drawing cache off releases the snapshot bitmap; the next arrow tap turns it on
	 * again before drawing.
	 */
	@Override
	public void notifyclearCalendarCache() {
		calendar.setDrawingCacheEnabled(false);
	}

	@Override
	public void notifyclearSportsCache() {

	}
}
