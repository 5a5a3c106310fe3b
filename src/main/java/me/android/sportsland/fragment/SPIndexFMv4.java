/*
 * Builds the home page from one index request made in exec: a picture carousel with dot indicator,
 * a course list or a notice, a hiking list and an activity list. The inflated page is kept in
 * mPage and returned again on later onCreateView calls. The carousel is built only once, guarded
 * by galleryHasPic, while the lists are refilled on each response. A Handler runs two timers:
 * message 1 advances the carousel every three seconds and is cancelled in onDestroyView. Message 2
 * waits for Constants.POSITION and then refreshes the activity adapter.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundIndexEventAdapter;
import me.android.sportsland.adapter.IndexActivityAdapter;
import me.android.sportsland.adapter.IndexCourseAdapter;
import me.android.sportsland.adapter.IndexHikingAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Course;
import me.android.sportsland.bean.Hiking;
import me.android.sportsland.bean.IndexEvent;
import me.android.sportsland.bean.Indexv4;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.request.SPIndexRequestvi;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;

/**
 * 动力场V4
 * 
 */
public class SPIndexFMv4 extends BaseFragment {

	@SView(id = R.id.lv_course)
	ListView lv_course;

	@SView(id = R.id.lv_avtivity)
	ListView lv_avtivity;

	// 图片轮播当前选中的位置
	protected int galleryLastSelect;

	@SView(id = R.id.vp)
	ViewPager vp;

	@SView(id = R.id.indicator)
	LinearLayout indicator;

	/**
	 * Opened in initViews and used only to read the stored userID.
	 */
	private SharedPreferences sp;
	private String userID;

	@SView(id = R.id.fl_event)
	View fl_event;

	@SView(id = R.id.ll_has_course)
	View ll_has_course;

	@SView(id = R.id.ll_no_course)
	View ll_no_course;

	// 是否显示图片
	protected boolean galleryHasPic;
	// Adapter
	protected BaseAdapter indexCourseAdapter;
	/**
	 * Set only when a response has plans; handler message 2 refreshes it.
	 */
	protected BaseAdapter indexPlanAdapter;
	@SView(id = R.id.ll_activity)
	View ll_activity;

	@SView(id = R.id.ll_hiking)
	View ll_hiking;

	@SView(id = R.id.ll_courses)
	View ll_courses;

	@SView(id = R.id.ll_activities)
	View ll_activities;

	@SView(id = R.id.ll_hikings)
	View ll_hikings;

	@SView(id = R.id.btn_all_course)
	View btn_all_course;

	@SView(id = R.id.tv_no_course)
	TextView tv_no_course;

	@SView(id = R.id.lv_hiking)
	ListView lv_hiking;

	// 数据
	private String courseState;
	/**
	 * Inflated once and reused by onCreateView instead of inflating the layout again.
	 */
	private View mPage;
	private List<Course> courseList;
	private List<Plan> planList;

	/**
	 * Sets mContext here directly; the no-argument constructor does not.
	 */
	public SPIndexFMv4(MainActivity mainActivity) {
		this.mContext = mainActivity;
	}

	public SPIndexFMv4() {
		super();
	}

	@Override
	public Action[] getActions() {
		return new Action[] { new ActionTitle() };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated page is kept and reused. A view can have only one parent, so the old parent
		// is detached first; only mPage is removed from it, its other children stay.
		if (mPage == null) {
			setContentView(R.layout.fm_index_v4);
			mPage = getContentView();
		} else {
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) // 把页面从父容器中移除掉
			{
				p.removeView(mPage);
			}
			// Restarts the timer that onDestroyView cancelled, but only with pictures and more
			// than one dot, since a single picture gets neither dots nor a timer.
			if (galleryHasPic && indicator.getChildCount() > 1) {
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		}
		return mPage;
	}

	@Override
	public void onDestroyView() {
		// Stops the carousel loop while the view is gone; otherwise message 1 would keep calling
		// setCurrentItem every three seconds.
		handler.removeMessages(1);
		super.onDestroyView();
	}

	@Override
	void initViews() {
		// 用户ID
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// Empty string when none is stored; it is passed unchanged to every request and child
		// page.
		userID = sp.getString("userID", "");
	}

	@Override
	void initEvents() {
		// Gallery监听
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Dots are chosen by page modulo the dot count, so with 4 dots page 1073741821
				// lights dot 1. The previous dot is reset, and galleryLastSelect records the page
				// that message 1 advances from.
				if (galleryLastSelect != position) {

					((ImageView) indicator.getChildAt((galleryLastSelect) % indicator.getChildCount()))
							.setImageResource(R.drawable.dot_cycle);

					((ImageView) indicator.getChildAt(position % indicator.getChildCount()))
							.setImageResource(R.drawable.dot);

					galleryLastSelect = position;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// 所有的课程
		btn_all_course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 所有城市所有的课程
				jumpTo(new CourseListAllCityFM(userID, "", ""));
			}
		});

		// 活动
		ll_activities.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new ClubActivityListFM(userID));
			}
		});

		// 课程
		ll_courses.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取这个城市所有的课程
				jumpTo(new CourseListMyCityFM(userID));
			}
		});

		// 探索
		ll_hikings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	// 定时轮播
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 2 re-polls every three seconds until Constants.POSITION is non-null, then
			// refreshes the activity list once. Message 1 moves one page right with animation and
			// reschedules itself.
			if (msg.what == 2) {
				if (Constants.POSITION != null) {
					indexPlanAdapter.notifyDataSetChanged();
				} else {
					handler.sendEmptyMessageDelayed(2, 3000);
				}
			} else if (msg.what == 1) {
				vp.setCurrentItem(galleryLastSelect + 1, true);
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		};
	};

	@Override
	public void exec() {

		SPIndexRequestvi r = new SPIndexRequestvi(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// 解析
				Indexv4 index = SPIndexRequestvi.parse(response);

				if (index != null) {
					List<IndexEvent> events = index.getEventList();
					// Only the first response with events builds the carousel; later ones skip it,
					// so dots and timers are not added twice.
					if (!galleryHasPic) {
						if (events != null && events.size() > 0) {
							fl_event.setVisibility(View.VISIBLE);

							indicator.removeAllViews();

							// The pager is screen-wide and half as tall, so a 1080 px wide screen
							// gives 1080 × 540.
							WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
							int windowWidth = wm.getDefaultDisplay().getWidth();
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth, windowWidth / 2);
							vp.setLayoutParams(params);

							vp.setAdapter(new FoundIndexEventAdapter(userID, mContext, events));
							galleryHasPic = true;
							// 切换Gallery
							if (events.size() > 1) {
								// Dots and auto-scroll exist only for two or more events, with the
								// first dot lit.
								for (int i = 0; i < events.size(); i++) {
									ImageView cirlce = new ImageView(mContext);
									cirlce.setPadding(DisplayUtils.dip2px(mContext, 3), 0,
											DisplayUtils.dip2px(mContext, 3), 0);
									if (i == 0) {
										cirlce.setImageResource(R.drawable.dot);
									} else {
										cirlce.setImageResource(R.drawable.dot_cycle);
									}

									indicator.addView(cirlce);
								}
								// 从中间附近且与第一张对齐的位置开始，以便左右循环滑动
								int n = (Integer.MAX_VALUE / 2) % events.size();
								int itemPosition = Integer.MAX_VALUE / 2 - n;

								vp.setCurrentItem(itemPosition);

								handler.sendEmptyMessageDelayed(1, 3000);
							}

						} else {
							fl_event.setVisibility(View.GONE);
						}

					}
					courseState = index.getCourseState();

					// "2" means the city is unknown; the location notice then replaces the course
					// list whatever courseList holds.
					if ("2".equals(courseState)) {
						ll_has_course.setVisibility(View.GONE);
						ll_no_course.setVisibility(View.VISIBLE);
						tv_no_course.setText("暂时无法获得您的城市信息\n请确认您允许动力场访问您的地理位置或稍后再试\n我们会向您推荐附近的运动课程");
					} else {
						courseList = index.getCourseList();
						// 这里判断课程信息
						if (courseList != null && courseList.size() > 0) {
							// 有课程
							ll_has_course.setVisibility(View.VISIBLE);
							ll_no_course.setVisibility(View.GONE);

							// ListView
							indexCourseAdapter = new IndexCourseAdapter(userID, mContext, courseList);

							lv_course.setAdapter(indexCourseAdapter);
							ViewGroup.LayoutParams layout = lv_course.getLayoutParams();
							// The height is rows × dip2px(109) plus n + 1 pixels, so 3 courses
							// give 3 × dip2px(109) + 4, enough to hold every row at that fixed
							// height.
							layout.height = courseList.size() * DisplayUtils.dip2px(mContext, 109) + (courseList.size() + 1);
							lv_course.setLayoutParams(layout);
						} else {
							// 没有课程
							ll_has_course.setVisibility(View.GONE);
							ll_no_course.setVisibility(View.VISIBLE);

							tv_no_course.setText("您所在的城市暂时没有俱乐部发布课程");
						}
					}

					// 探索
					List<Hiking> hikingList = index.getTourList();
					if (hikingList != null && hikingList.size() > 0) {
						ll_hiking.setVisibility(View.VISIBLE);

						// ListView
						IndexHikingAdapter indexHikingAdapter = new IndexHikingAdapter(mContext, userID, hikingList, "index");

						lv_hiking.setAdapter(indexHikingAdapter);
						ViewGroup.LayoutParams layout = lv_hiking.getLayoutParams();
						// Same sizing as the course list, with 270 dp rows.
						layout.height = hikingList.size() * DisplayUtils.dip2px(mContext, 270) + (hikingList.size() + 1);
						lv_hiking.setLayoutParams(layout);
					} else {
						ll_hiking.setVisibility(View.GONE);
					}

					// 这里判断活动信息
					planList = index.getPlanList();
					if (planList != null && planList.size() > 0) {
						ll_activity.setVisibility(View.VISIBLE);
						// courseState is passed on to the adapter, and message 2 is queued after
						// one second to refresh it once Constants.POSITION is set.
						indexPlanAdapter = new IndexActivityAdapter(userID, mContext, planList, courseState, "index", null);
						lv_avtivity.setAdapter(indexPlanAdapter);
						handler.sendEmptyMessageDelayed(2, 1000);
						ViewGroup.LayoutParams layout = lv_avtivity.getLayoutParams();
						layout.height = planList.size() * DisplayUtils.dip2px(mContext, 86) + (planList.size() + 1);
						lv_avtivity.setLayoutParams(layout);

					} else {
						ll_activity.setVisibility(View.GONE);
					}
				}
			}
		}, null, userID);

		mContext.mQueue.add(r);

	}

	@Override
	public String getTitle() {
		return "动力场";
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
	public void onFragmentResume() {

	}

	@Override
	public boolean showBottomBar() {
		return true;
	}

	/**
	 * This is a root page with the bottom bar shown, unlike RefundFM, which returns false for
	 * both.
	 */
	@Override
	public boolean isRoot() {
		return true;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}
}
