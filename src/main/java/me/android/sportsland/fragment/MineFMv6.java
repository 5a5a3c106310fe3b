/*
 * Shows the signed-in user's own page: name, gender and avatar cached in SharedPreferences,
 * counters and coach status from a profile request, and a month calendar that marks days with
 * plans. The page view is built once in onCreateView. initViews fills cached values and sizes the
 * calendar frame, initEvents wires navigation and the month arrows, and exec creates the date
 * format and sends both requests. Responses fill the shared fields mine and hasPlanDates, which
 * click handlers read later. Switching month lays a bitmap of the old month over the calendar and
 * animates it away while the calendar shows the new one.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.bean.UserProfilev4;
import me.android.sportsland.bean.UserVerifyInfo;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.ClearViewImageCacheObserver;
import me.android.sportsland.request.MineRequestv6;
import me.android.sportsland.request.UserPlanInMonthRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.view.AnimListenView;
import me.android.sportsland.view.CalendarView;
import me.android.sportsland.view.ReboundScrollView;

public class MineFMv6 extends BaseFragment implements ClearViewImageCacheObserver.ClearCalendarCacheListner{
	/**
	 * Set by each profile response and passed to the profile screen; it is null until the first
	 * response arrives, so an earlier tap on the profile passes null.
	 */
	private UserInfoOfSL mine;
	@SView(id = R.id.iv_setting)
	View iv_setting;
	@SView(id = R.id.iv_scan)
	View iv_scan;
	@SView(id = R.id.ll_coupon)
	View ll_coupon;
	@SView(id = R.id.tv_coupon)
	TextView tv_coupon;
	@SView(id = R.id.ll_club)
	View ll_club;
	@SView(id = R.id.tv_club)
	TextView tv_club;
	@SView(id = R.id.ll_apply_verify)
	View ll_apply_verify;
	@SView(id = R.id.iv_verify)
	View iv_verify;
	@SView(id = R.id.tv_verify)
	TextView tv_verify;
	@SView(id = R.id.ll_bought_course)
	View ll_bought_course;
	@SView(id = R.id.ll_sports)
	View ll_sports;
	@SView(id = R.id.ll_collected)
	View ll_collected;
	@SView(id = R.id.ll_my_po)
	View ll_my_po;
	@SView(id = R.id.ll_friend)
	View ll_friend;
	@SView(id = R.id.tv_friend)
	TextView tv_friend;
	@SView(id = R.id.ll_club_account)
	View ll_club_account;
	@SView(id = R.id.sv)
	ReboundScrollView sv;
	@SView(id = R.id.iv_go_profile)
	View iv_go_profile;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.tv_gender)
	TextView tv_gender;
	@SView(id = R.id.tv_honor)
	TextView tv_honor;
	@SView(id = R.id.tv_honor_title)
	TextView tv_honor_title;
	@SView(id = R.id.rl_profile)
	View rl_profile;
	@SView(id = R.id.iv_gender)
	ImageView iv_gender;
	@SView(id = R.id.tv_year_month)
	TextView tv_year_month;
	@SView(id = R.id.calendar)
	CalendarView calendar;
	@SView(id = R.id.iv_left_month)
	View iv_left_month;
	@SView(id = R.id.iv_right_month)
	View iv_right_month;
	@SView(id = R.id.fl_cal)
	FrameLayout fl_cal;
	@SView(id = R.id.bg_title_bar)
	View bg_title_bar;
	/**
	 * Fade animations for the title bar background, both set to 400 ms in onCreateView.
	 */
	private Animation anim_hide;
	private Animation anim_show;

	private View mPage;
	private SharedPreferences sp;
	private String userID;
	@SView(id = R.id.civ_user)
	SimpleDraweeView civ_user;

	private Animation anim_right_out;
	private Animation anim_left_out;
	/**
	 * Created in exec; formats a day as year-month-day with zero padding, so month 3 day 5 ends in
	 * "-03-05". Request dates and entries of hasPlanDates must use this same form to match.
	 */
	private SimpleDateFormat fm_dates;
	private String todayString;
	/**
	 * Null until the first plan response, then replaced by each response; day clicks test
	 * membership here.
	 */
	private List<String> hasPlanDates;
	private AnimListenView pre;
	/**
	 * Copied from the calendar's layout params so the overlay and its frame match the calendar's
	 * size.
	 */
	private int calendar_width;
	private int calendar_height;
	/**
	 * Shared by both month arrows and starts at 0, so the first arrow click always passes the 500
	 * ms check.
	 */
	protected long lastClickMilli;

	public MineFMv6() {
	}

	public MineFMv6(MainActivity mainActivity) {
		this.mContext = mainActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page view is built once and kept; later calls return the same view. Before it is
		// returned again, it is removed from its old parent, since a view may have only one parent.
		// The other children of that parent stay.
		if (mPage == null) {
			setContentView(R.layout.fm_mine_v6);
			mPage = getContentView();
			anim_right_out = AnimationUtils.loadAnimation(mContext,
					R.anim.anim_right_out);
			anim_left_out = AnimationUtils.loadAnimation(mContext,
					R.anim.anim_left_out);
			anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
            anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
            anim_show.setDuration(400);
            anim_hide.setDuration(400);
			ClearViewImageCacheObserver.addListener(this);
		} else {
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) {
				p.removeView(mPage);
			}
		}
		return mPage;
	}

	@Override
	void initViews() {
		iv_go_profile.setVisibility(View.VISIBLE);
		// A missing gender key defaults to "1", which takes the women's branch; only "0" shows the
		// men's icon and label.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		if (sp.getString("gender", "1").equals("0")) {
			iv_gender.setImageResource(R.drawable.gender_man);
			tv_gender.setText("男");
		} else {
			tv_gender.setText("女");
			iv_gender.setImageResource(R.drawable.gender_women);
		}
		tv_name.setText(sp.getString("userName", ""));
		civ_user.setImageURI(Uri.parse(sp.getString("userImg", "")));
		tv_year_month.setText(calendar.getMonthTitle());
		// Zero specs are UNSPECIFIED measure specs.
		calendar.measure(0, 0);
		ViewGroup.LayoutParams layoutParams = calendar.getLayoutParams();
		calendar_width = layoutParams.width;
		calendar_height = layoutParams.height;
		// snapshot view laid over the calendar to animate the outgoing month
		pre = new AnimListenView(mContext);
		pre.setLayoutParams(new FrameLayout.LayoutParams(calendar_width,
				calendar_height));
		// The frame gets LinearLayout params, which assumes its parent in the layout is a
		// LinearLayout.
		fl_cal.setLayoutParams(new LinearLayout.LayoutParams(calendar_width,
				calendar_height));
	}

	@Override
	void initEvents() {
		sv.setOnScrollListener(new ReboundScrollView.OnScrollListener() {
			
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				Log.d("setOnScrollListener", "t="+t);
				// The visibility tests make each animation start only when the offset crosses
				// zero, not on every scroll event.
				if(t>0&&bg_title_bar.getVisibility()!=View.VISIBLE){
					bg_title_bar.setVisibility(View.VISIBLE);
					bg_title_bar.startAnimation(anim_show);
				}else if(t<=0&&bg_title_bar.getVisibility()==View.VISIBLE){
					bg_title_bar.setVisibility(View.GONE);
					bg_title_bar.startAnimation(anim_hide);	
				}
			}
		});
		rl_profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gets mine as it stands when clicked, which may still be null.
				jumpTo(new MyPersonalInfoFM(userID, mine));
			}
		});
		ll_collected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new CollectedTimeLinesFM(userID));
			}
		});
		ll_my_po.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyTimeLineFM(userID));
			}
		});
		ll_club_account.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyClubAccountListFM(userID));
			}
		});
		ll_club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyAllClubFM(userID));
			}
		});
		ll_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new FriendListFM(userID));
			}
		});
		ll_sports.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ChooseSportFMv4(userID, MineFMv6.this,true,null));
			}
		});
		ll_coupon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyCoupinsFM(userID));
			}
		});
		ll_bought_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MyBoughtCoursesFM(userID));
			}
		});
		ll_apply_verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ApplyVerifyFM(userID));
			}
		});
		iv_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new MySettingFM(userID));
			}
		});
		iv_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new CaptureFM(userID));
			}
		});
		iv_left_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ignore clicks closer than 500 ms to the last month switch
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					// The overlay is reused on every switch; adding a view that still has a parent
					// throws, so it is detached first.
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null) {
						pa.removeView(pre);
					}
					// The snapshot must be taken before clickLeftMonth, or the overlay would show
					// the new month instead of the old one.
					calendar.setDrawingCacheEnabled(true);
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					pre.startAnimation(anim_right_out);
					calendar.clickLeftMonth();
					tv_year_month.setText(calendar.getMonthTitle());
					// The plan request is sent for the first day of the month now shown: a
					// year-month value gets "-01" appended.
					requestPlanInMonth(calendar.getYearAndMonth() + "-01");
					// Stamped after the switch, so a click within 500 ms of it is ignored.
					lastClickMilli = System.currentTimeMillis();
				}
			}
		});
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
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date date) {
				// The null check covers clicks before the first plan response; only days listed by
				// the server open a day plan.
				if (hasPlanDates != null
						&& hasPlanDates.contains(fm_dates.format(date))) {
					// The same userID is passed as both arguments, so the day plan shown is the
					// user's own.
					jumpTo(new UserDayPlanFM(userID, userID, fm_dates
							.format(date)));
				}
			}
		});
	}

	@Override
	public void exec() {
		// Must run before any day click formats a date; that click needs a non-null hasPlanDates,
		// which only a request sent from here can set.
		fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		todayString = fm_dates.format(new Date());
		requestData();
		// The first plan request sends today's date, while the arrow handlers send the first of
		// the month.
		requestPlanInMonth(todayString);
	}

	protected String userImg;

	private void requestData() {
		// No error listener is passed, so this listener handles only successful responses.
		MineRequestv6 m = new MineRequestv6(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				UserProfilev4 mine = MineRequestv6.parse(response);
				UserInfoOfSL userInfo = mine.getUserInfo();
				MineFMv6.this.mine = userInfo;
				// A changed image URL is written to preferences, so initViews shows it on the next
				// launch, and the avatar reloads now.
				if (!userInfo.getUserImg().equals(userImg)) {
					sp.edit().putString("userImg", userInfo.getUserImg())
							.commit();
					civ_user.setImageURI(Uri.parse(userInfo.getUserImg()));
				}
				// The club account entry is shown only when the club is verified.
				boolean clubIsVerify = mine.isClubIsVerify();
				if(clubIsVerify){
					ll_club_account.setVisibility(View.VISIBLE);
				}else{
					ll_club_account.setVisibility(View.GONE);
				}
				// Counts go into the labels, e.g. a coupon count of 3 gives "动券(3)".
				tv_coupon.setText("动券(" + mine.getCouponCount() + ")");
				tv_club.setText("俱乐部(" + mine.getClubCount() + ")");
				tv_friend.setText("好友(" + mine.getFriendCount() + ")");
				sp.edit().putString("servicePhone", mine.getServicePhone())
						.commit();
				UserVerifyInfo verifyInfo = mine.getUserVerify();
				// With no verify info the coach views and the stored flag keep their current
				// state.
				if (verifyInfo != null) {
					// "normal" means not verified; any other value is treated as a verified coach.
					if ("normal".equals(verifyInfo.getUserVerify())) {
						sp.edit().putBoolean("userVerify", false).commit();
						iv_verify.setVisibility(View.GONE);
						tv_verify.setVisibility(View.GONE);
						tv_honor.setVisibility(View.GONE);
						tv_honor_title.setVisibility(View.GONE);
					} else {
						sp.edit().putBoolean("userVerify", true).commit();
						iv_verify.setVisibility(View.VISIBLE);
						tv_verify.setVisibility(View.VISIBLE);
						tv_verify
								.setText("认证教练: " + verifyInfo.getVerifyTitle());
						String prizeDepict = verifyInfo.getPrizeDepict();
						// The honor line and its title appear only with a non-empty prize
						// description.
						if (!TextUtils.isEmpty(prizeDepict)) {
							tv_honor.setText(prizeDepict);
							tv_honor.setVisibility(View.VISIBLE);
							tv_honor_title.setVisibility(View.VISIBLE);
						} else {
							tv_honor.setVisibility(View.GONE);
							tv_honor_title.setVisibility(View.GONE);
						}
					}
				}
				tv_loc.setText(userInfo.getUserCity());
			}

		}, null, userID);
		mContext.mQueue.add(m);
	}

	/**
	 * userID is passed twice, so the plans fetched are the user's own for the month of date.
	 */
	private void requestPlanInMonth(String date) {
		UserPlanInMonthRequest r = new UserPlanInMonthRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// An empty result still replaces hasPlanDates but skips the calendar
						// update, so old marks stay drawn while clicks on them no longer open a
						// plan.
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
		return null;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	/**
	 * As a root, singleton page it has no title bar or action button and keeps the bottom bar.
	 */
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

	@Override
	public void onFragmentResume() {
	}

	@Override
	public Action[] getActions() {
		return new Action[] {};
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made when the view was first built.
		ClearViewImageCacheObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void notifyclearCalendarCache() {
		// Turning off the drawing cache frees the month snapshot; the next arrow click turns it on
		// again.
		calendar.setDrawingCacheEnabled(false);
	}

	@Override
	public void notifyclearSportsCache() {
	}

}
