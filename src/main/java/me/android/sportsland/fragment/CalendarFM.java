/*
 * Shows a month calendar that marks the dates holding plans and lets the user page through it one
 * month at a time. On each month arrow click, a bitmap of the current calendar goes into an
 * overlay that animates out while the calendar switches month. A request then fetches the new
 * month's plan dates and hands them to the calendar. Tapping a date or the title bar calendar
 * action calls backward(). The fragment registers with ClearViewImageCacheObserver in onCreateView
 * and unregisters in onDestroy; the calendar callback switches off the drawing cache the snapshots
 * rely on.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.observer.ClearViewImageCacheObserver;
import me.android.sportsland.request.AllPlanDatesRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionCalendar;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.view.AnimListenView;
import me.android.sportsland.view.CalendarView;
import me.android.sportsland.view.Tabs;

public class CalendarFM extends BaseFragment implements ClearViewImageCacheObserver.ClearCalendarCacheListner {

	@SView(id = R.id.calendar)
	CalendarView calendar;
	@SView(id = R.id.mon_last)
	View mon_last;
	@SView(id = R.id.mon_next)
	View mon_next;
	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.tab_week)
	Tabs tab_week;
	@SView(id = R.id.fl_cal)
	FrameLayout fl_cal;
	/**
	 * Copied from the calendar's layout params in initViews, so the overlay and its frame take the
	 * calendar's exact size and the snapshot covers it.
	 */
	private int calendar_height;
	private int calendar_width;
	/**
	 * One overlay reused for every month change; each click detaches it from its old parent before
	 * adding it again.
	 */
	private AnimListenView pre;
	/**
	 * Weekday labels starting with Monday; OnInit picks the label by tab index.
	 */
	private String[] week_title = new String[] { "一", "二", "三", "四", "五", "六",
			"日" };

	/**
	 * Used to pass data in directly; the no-argument constructor leaves fm_plan, hasPlanDates and
	 * userID null.
	 */
	public CalendarFM(PlanFMv2 fm_plan, List<String> hasPlanDates, String userID) {
		super();
		this.fm_plan = fm_plan;
		this.hasPlanDates = hasPlanDates;
		this.userID = userID;
	}

	public CalendarFM() {
		super();
	}

	private PlanFMv2 fm_plan;
	private List<String> hasPlanDates;
	private String userID;

	@Override
	public void notifyclearCalendarCache() {
		// Turning the cache off drops the cached bitmap; the next arrow click turns it back on, so
		// getDrawingCache builds a fresh one.
		calendar.setDrawingCacheEnabled(false);
	}

	@Override
	public void notifyclearSportsCache() {

	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		ActionCalendar cal = new ActionCalendar(R.drawable.calendar_up);
		cal.setActionListenner(new BaseAction.OnActionListenner() {

			@Override
			public void onAction() {
				backward();
			}
		});
		return new Action[] { cal, title };
	}

	private Animation anim_down_out;
	private Animation anim_up_out;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_calendar);
		anim_down_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_down_out);
		anim_up_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_up_out);
		// Paired with removeListener in onDestroy, so the observer holds this fragment only while
		// it has views.
		ClearViewImageCacheObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		tab_week.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {

			}

			@Override
			public void OnSwitch(View viewSelected, int index) {

			}

			@Override
			public void OnInit(View itemView, int index) {
				((TextView) itemView.findViewById(R.id.tv))
						.setText(week_title[index]);
			}
		});
		calendar.setHasPlanDates(hasPlanDates);
		tab_week.init(week_title, R.layout.tabs_only_week);
		tv_title.setText(calendar.getMonthTitle());
		// Both zero arguments are MeasureSpec.UNSPECIFIED with size 0; the sizes taken below come
		// from the layout params, not the measured size.
		calendar.measure(0, 0);
		ViewGroup.LayoutParams layoutParams = calendar.getLayoutParams();
		calendar_width = layoutParams.width;
		calendar_height = layoutParams.height;
		pre = new AnimListenView(mContext);
		pre.setLayoutParams(new FrameLayout.LayoutParams(calendar_width, calendar_height));
		fl_cal.setLayoutParams(new LinearLayout.LayoutParams(calendar_width, calendar_height));
	}

	@Override
	void initEvents() {
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date date) {
				backward();
			}
		});
		mon_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long current = System.currentTimeMillis();
				// Ignores clicks within 500 ms of the last handled one. lastClickMilli is shared
				// by both arrows, so either arrow blocks the other too. It starts at 0, so the
				// first click always passes.
				if (current - lastClickMilli > 500) {
					ViewGroup pa = (ViewGroup) pre.getParent();
					if(pa!=null){
						pa.removeView(pre);
					}
					// The snapshot must be taken before clickLeftMonth, so the overlay still shows
					// the old month while it animates away.
					calendar.setDrawingCacheEnabled(true);
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					pre.startAnimation(anim_down_out);
					calendar.clickLeftMonth();
					tv_title.setText(calendar.getMonthTitle());
					AllPlanDatesRequest re = new AllPlanDatesRequest(new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The response replaces the shared list and redraws the markers. The
							// request passes a null error listener, so a failed request leaves the
							// previous month's markers in place.
							hasPlanDates = AllPlanDatesRequest.parse(response);
							calendar.setHasPlanDates(hasPlanDates);
						}
					}, null, userID, calendar.getYearAndMonth() + "-" + "01"); //当月第一天
					mContext.mQueue.add(re);
					// The time is stamped after the work is done, so the 500 ms window starts once
					// the handler has finished.
					lastClickMilli = System.currentTimeMillis();
				}
			}

		});

		// Mirrors the previous-month handler, but uses anim_up_out and clickRightMonth.
		mon_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long current = System.currentTimeMillis();
				if (current - lastClickMilli > 500) {
					ViewGroup pa = (ViewGroup) pre.getParent();
					if(pa!=null){
						pa.removeView(pre);
					}
					calendar.setDrawingCacheEnabled(true);
					pre.setImageBitmap(calendar.getDrawingCache());
					fl_cal.addView(pre);
					pre.startAnimation(anim_up_out);
					calendar.clickRightMonth();
					tv_title.setText(calendar.getMonthTitle());
					AllPlanDatesRequest re = new AllPlanDatesRequest(new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							hasPlanDates = AllPlanDatesRequest.parse(response);
							calendar.setHasPlanDates(hasPlanDates);
						}
					}, null, userID, calendar.getYearAndMonth() + "-" + "01"); //当月第一天
					mContext.mQueue.add(re);
					lastClickMilli = System.currentTimeMillis();
				}
			}

		});
	}
	/**
	 * Time of the last handled arrow click in milliseconds, shared by both arrow handlers.
	 */
	protected long lastClickMilli;

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {

	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "计划";
	}

	@Override
	public boolean isRoot() {
		return false;
	}

    @Override
    public void onDestroy() {
        ClearViewImageCacheObserver.removeListener(this);
        super.onDestroy();
    }

    @Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

}
