/*
 * A screen for planning sports on a chosen day. It shows a month calendar with dots on days that
 * have plans, a row of sport icons for the picked day, and a two-page pager of sport grids.
 * initViews loads today's plans and the month dots, sizes the calendar frame and creates the pager
 * msv. initEvents and exec both use msv, so they depend on initViews having run first. Day taps
 * reload the icon row, and the month arrows slide a snapshot of the old month out while loading
 * dots for the new one. onSportChoosed only stores a pending sport, which notifyclearSportsCache
 * later appends to the row.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.util.Date;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CreatePersonalPlanSportsAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.observer.ClearViewImageCacheObserver;
import me.android.sportsland.request.AllPlanDatesRequest;
import me.android.sportsland.request.ThisDaySportsItemRequest;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.AnimListenView;
import me.android.sportsland.view.CalendarView;
import me.android.sportsland.view.LoginViewPager;
import me.android.sportsland.view.Tabs;

/**
 * 创建个人运动计划
 * 
 */
public class ZOldCreatePersonalPlanFM extends BaseFragment
		implements ClearViewImageCacheObserver.ClearCalendarCacheListner {

	private String userID;
	/**
	 * Compared with pickDayString through String.compareTo, so the date format must sort in date
	 * order.
	 */
	private String todayString;
	@SView(id = R.id.container)
	LinearLayout container;
	@SView(id = R.id.tab_week)
	Tabs tab_week;
	@SView(id = R.id.fl_cal)
	FrameLayout fl_cal;
	@SView(id = R.id.mon_last)
	View mon_last;
	@SView(id = R.id.mon_next)
	View mon_next;
	@SView(id = R.id.calendar)
	CalendarView calendar;
	/**
	 * Seven tab labels. OnInit reads one per tab by its index.
	 */
	private String[] week_title = new String[] { "", "", "", "", "", "", "" };
	@SView(id = R.id.tv_title)
	TextView tv_title;
	@SView(id = R.id.ll_day_plan)
	LinearLayout ll_day_plan;

	@SView(id = R.id.fl_day_plan)
	FrameLayout fl_day_plan;
	/**
	 * Starts as today and is replaced on each calendar tap. It is passed to EditMyPlanFM and
	 * checked in onSportChoosed.
	 */
	private String pickDayString;

	private PlanFMv2 fm_plan;

	// 以下需要用来做添加动画效果的控件，及动画
	private AlphaAnimation anim_alpha;
	private Animation anim_down_out;
	private Animation anim_up_out;
	private Animation anim_left_35dp;

	/**
	 * Plans for the picked day, in response order. Entry i belongs to the icon whose view id is i.
	 * It stays null until the first day response arrives.
	 */
	private List<Plan> pickedDaySportlist;
	/**
	 * The most recent day request, kept so that the next tap can cancel it.
	 */
	private ThisDaySportsItemRequest dayRequest;
	/**
	 * Pixel sizes for the icon ring, the icon and the margins, converted once in onCreateView.
	 */
	private int dp50;
	private int dp60;
	private int dp10;
	private List<String> mySportItem;
	/**
	 * Calendar size taken from its layout params and reused for the overlay and the frame.
	 */
	private int calendar_width;
	private int calendar_height;
	private LoginViewPager msv;
	@SView(id = R.id.indicator)
	LinearLayout indicator;
	/**
	 * Overlay that holds a bitmap of the previous month while the slide-out animation plays.
	 */
	private AnimListenView pre;
	/**
	 * Sport waiting to be appended on the next notifyclearSportsCache. Null means nothing is
	 * pending.
	 */
	private String addNewItem;
	private List<String> hasPlanDates;
	/**
	 * Time of the last accepted month switch. It starts at 0, so the first click always passes the
	 * 500 ms check.
	 */
	private long lastClickMilli;
	@SView(id = R.id.tv_no_plan)
	TextView tv_no_plan;

	public ZOldCreatePersonalPlanFM(String userID, String todayString) {
		this.userID = userID;
		this.todayString = todayString;
		// The picked day starts as today, so the first load and onSportChoosed both treat today as
		// selected.
		this.pickDayString = todayString;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_create_personal_plan);
		anim_down_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_down_out);
		anim_up_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_up_out);
		// Moves 35 dp left in 200 ms. The alpha animation fades from transparent to opaque in the
		// same time.
		anim_left_35dp = new TranslateAnimation(0, -DisplayUtils.dip2px(mContext, 35), 0, 0);
		anim_left_35dp.setDuration(200);
		anim_alpha = new AlphaAnimation(0, 1);
		anim_alpha.setDuration(200);
		// Registers for the cache-clear callbacks. onDestroy removes the listener again.
		ClearViewImageCacheObserver.addListener(this);

		dp50 = DisplayUtils.dip2px(mContext, 50);
		dp60 = DisplayUtils.dip2px(mContext, 60);
		dp10 = DisplayUtils.dip2px(mContext, 10);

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
				// Each tab's TextView gets the label at its own index in week_title.
				TextView tv = (TextView) itemView.findViewById(R.id.tv);
				tv.setText(week_title[index]);
			}
		});
		// 刷新计划绿点
		refreshGreenDots(todayString);
		// 某天运动计划
		ll_day_plan.removeAllViews();

		ThisDaySportsItemRequest today = new ThisDaySportsItemRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				pickedDaySportlist = ThisDaySportsItemRequest.parse(response);
				// Plans are appended in list order, so child index and list index line up.
				if (pickedDaySportlist.size() > 0) {
					tv_no_plan.setVisibility(View.GONE);
					for (Plan plan : pickedDaySportlist) {
						addNewSport(plan.getSportsItem());
					}
				} else {
					tv_no_plan.setVisibility(View.VISIBLE);
				}

			}

		}, null, userID, todayString);
		// 将request加入到队列中
		mContext.mQueue.add(today);
		// Kept so that a calendar tap can cancel this request if it is still pending.
		dayRequest = today;

		tab_week.init(week_title, R.layout.tabs_only_week);
		tv_title.setText(calendar.getMonthTitle());
		// The frame and the overlay are given the calendar's layout size, so the snapshot covers
		// the calendar exactly.
		calendar.measure(0, 0);
		ViewGroup.LayoutParams calendar_params = calendar.getLayoutParams();
		calendar_width = calendar_params.width;
		calendar_height = calendar_params.height;
		pre = new AnimListenView(mContext);
		pre.setLayoutParams(new android.widget.FrameLayout.LayoutParams(calendar_width, calendar_height));
		fl_cal.setLayoutParams(new LinearLayout.LayoutParams(calendar_width, calendar_height));

		msv = new LoginViewPager(mContext);

	}
	/**
	 * Appends one sport icon to the day row and ignores a null item. sportItem is parsed as an
	 * index into SPORTS_ICONS_UNCHECKED, so a non-numeric value or an index outside that array
	 * throws. The icon is a 50 dp image centred in a 60 dp ring with 10 dp side margins. Tapping
	 * it opens the matching plan.
	 */
	protected void addNewSport(String sportItem) {
		if (sportItem != null) {
			final SmartImageView child = new SmartImageView(mContext);
			child.setLayoutParams(new RelativeLayout.LayoutParams(dp50, dp50));

			final RelativeLayout par = new RelativeLayout(mContext);
			android.widget.LinearLayout.LayoutParams lpar = new LinearLayout.LayoutParams(dp60, dp60);
			lpar.setMargins(dp10, 0, dp10, 0);
			par.setLayoutParams(lpar);
			par.setGravity(Gravity.CENTER);
			par.setBackgroundResource(R.drawable.bg_ring_black);
			child.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[Integer.parseInt(sportItem)]);
			par.addView(child);
			ll_day_plan.addView(par);
			// This is the child just added, which is par itself, and it fades in.
			View sportsImages = ll_day_plan.getChildAt(ll_day_plan.getChildCount() - 1);
			sportsImages.startAnimation(anim_alpha);

			// The id is the icon's position in the row. For example, the third icon gets id 2 and
			// maps to pickedDaySportlist.get(2).
			par.setId(ll_day_plan.getChildCount() - 1);
			par.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A sport chosen on this screen has no plan in the list yet.
					if (par.getId() >= pickedDaySportlist.size())
						return;
					Plan plan = pickedDaySportlist.get(par.getId());
					// A fixed plan opens its detail screen by postID. Any other plan opens the
					// editor for the picked day.
					if (plan.isFix()) {
						jumpTo(new ZOldPlanDetailFM(userID, plan.getPostID(), null));
					} else {
						jumpTo(new EditMyPlanFM(userID, sportItem, pickDayString, plan, null, null));
					}
				}
			});

		}
	}
	@Override
	void initEvents() {

		// On a page change, the current page's dot becomes switch_dot2 and the destination's dot
		// becomes switch_dot1.
		msv.setOnPageChangedListener(new LoginViewPager.IOnPageChangedListener() {

			@Override
			public void moveToDest(int curId, int desId) {
				((ImageView) indicator.getChildAt(curId)).setImageResource(R.drawable.switch_dot2);
				((ImageView) indicator.getChildAt(desId)).setImageResource(R.drawable.switch_dot1);
			}
		});

		// Fetches the user's sport items into mySportItem. Its error listener is null.
		UserSportsItemRequest items = new UserSportsItemRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				mySportItem = UserSportsItemRequest.parse(response);

			}
		}, null, userID);
		mContext.mQueue.add(items);

		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {

			@Override
			public void OnItemClick(Date paramDate) {
				ll_day_plan.removeAllViews();
				// Records the tapped day before building the request that uses it.
				pickDayString = calendar.getChooseDateString();
				// Only the last tapped day's response may fill the row.
				if (dayRequest != null)
					dayRequest.cancel();
				ThisDaySportsItemRequest thisday = new ThisDaySportsItemRequest(new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						pickedDaySportlist = ThisDaySportsItemRequest.parse(response);
						if (pickedDaySportlist.size() > 0) {
							tv_no_plan.setVisibility(View.GONE);
							for (Plan plan : pickedDaySportlist) {
								addNewSport(plan.getSportsItem());
							}
						} else {
							tv_no_plan.setVisibility(View.VISIBLE);
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, userID, pickDayString);

				mContext.mQueue.add(thisday);
				// Replaces the stored request so that the next tap cancels this one.
				dayRequest = thisday;

			}
		});

		mon_last.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 为避免频繁点击，用时间戳防止
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					// The overlay must be detached from any previous parent before addView. Adding
					// a view that already has a parent throws.
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null)
						pa.removeView(pre);
					calendar.setDrawingCacheEnabled(true);

					// The bitmap is taken before clickLeftMonth, so the overlay shows the old
					// month sliding away over the new one.
					pre.setImageBitmap(calendar.getDrawingCache());

					fl_cal.addView(pre);
					pre.startAnimation(anim_down_out);

					calendar.clickLeftMonth();

					tv_title.setText(calendar.getMonthTitle());

					// Loads the dot dates for the month now shown, passing getYearAndMonth() as a
					// string.
					AllPlanDatesRequest re = new AllPlanDatesRequest(new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							hasPlanDates = AllPlanDatesRequest.parse(response);
							calendar.setHasPlanDates(hasPlanDates);

						}
					}, null, userID, calendar.getYearAndMonth() + "");
					mContext.mQueue.add(re);

					// Only accepted clicks update the stamp. For example, a click 300 ms after an
					// accepted one is dropped, while one 600 ms after it goes through.
					lastClickMilli = System.currentTimeMillis();
				}
			}
		});

		// Same sequence as the previous-month arrow, but it uses anim_up_out and clickRightMonth.
		mon_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 为避免频繁点击，用时间戳防止
				if (System.currentTimeMillis() - lastClickMilli > 500) {
					ViewGroup pa = (ViewGroup) pre.getParent();
					if (pa != null)
						pa.removeView(pre);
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
					}, null, userID, calendar.getYearAndMonth() + "");
					mContext.mQueue.add(re);
					lastClickMilli = System.currentTimeMillis();
				}
			}
		});

	}

	@Override
	public void exec() {
		// Two grids are added, with adapter page indexes 0 and 1, each with an indicator dot. The
		// first dot starts as switch_dot1, matching the image moveToDest gives the current page.
		GridView gv1 = (GridView) View.inflate(mContext, R.layout.gv_create_plan, null);
		gv1.setAdapter(new CreatePersonalPlanSportsAdapter(this, mContext, 0));
		msv.addView(gv1);

		ImageView cirlce1 = new ImageView(mContext);
		cirlce1.setPadding(DisplayUtils.dip2px(mContext, 3), 0, DisplayUtils.dip2px(mContext, 3), 0);
		cirlce1.setImageResource(R.drawable.switch_dot1);
		indicator.addView(cirlce1);

		GridView gv2 = (GridView) View.inflate(mContext, R.layout.gv_create_plan, null);
		gv2.setAdapter(new CreatePersonalPlanSportsAdapter(this, mContext, 1));
		msv.addView(gv2);

		ImageView cirlce2 = new ImageView(mContext);
		cirlce2.setPadding(DisplayUtils.dip2px(mContext, 3), 0, DisplayUtils.dip2px(mContext, 3), 0);
		cirlce2.setImageResource(R.drawable.switch_dot2);
		indicator.addView(cirlce2);

		container.addView(msv);
	}
	@Override
	public String getTitle() {
		return "";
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

	@Override
	public void notifyclearCalendarCache() {
		// Turning the drawing cache off releases the stored bitmap, so the next month switch
		// captures a fresh one.
		calendar.setDrawingCacheEnabled(false);
	}

	@Override
	public void notifyclearSportsCache() {
		// Shows the row again and appends the pending sport, which addNewSport skips if it is
		// null. The pending value is then cleared so the same sport cannot be added twice.
		ll_day_plan.setDrawingCacheEnabled(false);
		ll_day_plan.setVisibility(View.VISIBLE);
		addNewSport(addNewItem);
		addNewItem = null;
	}
	@Override
	public void onDestroy() {
		// Unregisters from the observer so that it no longer calls back into this fragment.
		ClearViewImageCacheObserver.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Rejects a picked day that sorts before today. It also rejects a day whose plans have not
	 * loaded or that already has 4 or more plans, so with exactly 4 loaded a toast is shown.
	 * Otherwise it only records the sport, and the icon appears on the next
	 * notifyclearSportsCache.
	 */
	public void onSportChoosed(String itemString) {
		if (!pickDayString.equals(todayString) && pickDayString.compareTo(todayString) < 0)
			Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
		else if (pickedDaySportlist == null || pickedDaySportlist.size() >= 4)
			Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();

		else {
			addNewItem = itemString;
		}
	}

	/**
	 * The parameter hides the field of the same name. The response handler calls invalidate so the
	 * new dots are drawn at once.
	 */
	protected void refreshGreenDots(String pickDayString) {
		/**
		 * 请求 后台 某月 运动计划 以便显示计划小绿点
		 */
		AllPlanDatesRequest re = new AllPlanDatesRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hasPlanDates = AllPlanDatesRequest.parse(response);
				calendar.setHasPlanDates(hasPlanDates);
				calendar.invalidate();
			}
		}, null, userID, pickDayString);
		mContext.mQueue.add(re);

	}

}
