/*
 * Builds the root discovery screen: a list whose header holds a paging event banner with a dot
 * indicator and four shortcut buttons, plus a pinned copy of those buttons and a title bar
 * background that appear as the header scrolls up. onCreateView inflates the page once and caches
 * it in mPage; initViews creates the auto-scroll Handler and attaches the header; initEvents wires
 * the pager, the clicks and the scroll listener. exec loads banner events and topics through the
 * activity's request queue only while they are not yet loaded. The banner state in galleryHasPic
 * and galleryLastSelect is shared by the response callback, the page listener and the Handler, and
 * onDestroy stops the auto-scroll messages.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundIndexEventAdapterv6;
import me.android.sportsland.adapter.IndexTopicsAdapterv6;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.IndexEventv6;
import me.android.sportsland.bean.IndexTopicData;
import me.android.sportsland.log.Log;
import me.android.sportsland.request.FoundIndexRequestv6;
import me.android.sportsland.request.FoundIndexTopicRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.DisplayUtils;

public class FoundIndexFMv6 extends BaseFragment {

	View fl_event;
	ViewPager vp;
	View header;
	LinearLayout indicator;
	Handler handler;
	/**
	 * Set once a banner response holds at least one event; exec then skips the banner request and
	 * initViews restarts auto-scroll on its own.
	 */
	protected boolean galleryHasPic;
	/**
	 * Pager position of the highlighted banner page; the Handler advances from it and the page
	 * listener maps it onto a dot with modulo.
	 */
	protected int galleryLastSelect;

	public FoundIndexFMv6() {
		super();
	}

	/**
	 * Keeps the activity in mContext, which the inflation, animations and requests below use.
	 */
	public FoundIndexFMv6(MainActivity mainActivity) {
		this.mContext = mainActivity;
	}

	private View btn_club, btn_course, btn_coach, btn_people;

	@SView(id = R.id.bg_title_bar)
	View bg_title_bar;
	@SView(id = R.id.btn_people_stay)
	View btn_people_stay;
	@SView(id = R.id.btn_club_stay)
	View btn_club_stay;
	@SView(id = R.id.btn_coach_stay)
	View btn_coach_stay;
	@SView(id = R.id.btn_course_stay)
	View btn_course_stay;
	@SView(id = R.id.ll_btns_stay)
	private View ll_btns_stay;
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.ll_search)
	View ll_search;

	private Animation anim_show, anim_hide;

	/**
	 * Header Y below which the pinned button row shows; it starts at -dp61 and is recomputed from
	 * the banner height once events arrive.
	 */
	private int btns_stay_should_show_height;
	private int dp61;

	private SharedPreferences sp;

	private String userID;

	/**
	 * Cached root view, reused by every later onCreateView call.
	 */
	private View mPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page and header are inflated only on the first call, so a returning user gets the
		// same views with their adapters and listeners.
		if (mPage == null) {
			setContentView(R.layout.fm_found_index_v6);
			mPage = getContentView();

			anim_show = AnimationUtils.loadAnimation(mContext, R.anim.anim_show);
			anim_hide = AnimationUtils.loadAnimation(mContext, R.anim.anim_hide);
			anim_show.setDuration(500);
			anim_hide.setDuration(500);

			// Converted to pixels once here and used for the pinned-row threshold, both as the
			// default and after the banner height is known.
			dp61 = DisplayUtils.dip2px(mContext, 61);

			// Inflated without a parent because it is attached to the list later through
			// addHeaderView.
			header = View.inflate(mContext, R.layout.lv_header_found_index_v6,
					null);

			fl_event = header.findViewById(R.id.fl_event);
			vp = (ViewPager) header.findViewById(R.id.vp);
			indicator = (LinearLayout) header.findViewById(R.id.indicator);

			btn_course = header.findViewById(R.id.btn_course);
			btn_club = header.findViewById(R.id.btn_club);
			btn_coach = header.findViewById(R.id.btn_coach);
			btn_people = header.findViewById(R.id.btn_people);
		} else {
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) {
				// A view that still has a parent cannot be added to another container, so the cached
				// page is removed from its old parent before it is returned.
				p.removeView(mPage);
			}
		}
		return mPage;
	}

	@Override
	void initViews() {
		// A new Handler is made on each initViews pass, replacing the one onDestroy cleared.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.d("handleMessage", "what=" + msg.what);
				// Each message schedules the next one, so the banner advances one page every 3000
				// ms. onDestroy removes the pending message, which ends the loop.
				if (msg.what == 1 && handler != null) {
					vp.setCurrentItem(galleryLastSelect + 1, true);
					handler.sendEmptyMessageDelayed(1, 3000);
				}
			}
		};
		// A banner loaded in an earlier pass is not requested again by exec, so its auto-scroll
		// has to restart here.
		if (galleryHasPic) {
			handler.sendEmptyMessageDelayed(1, 3000);
		}
		// Only the first pass sets the default; a threshold already derived from the banner height
		// is kept.
		if (btns_stay_should_show_height == 0) {
			btns_stay_should_show_height = -dp61;
		}
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		// A reused page still holds its header, and adding it again would show it twice.
		if (lv.getHeaderViewsCount() == 0) {
			lv.addHeaderView(header);
		}
	}

	@Override
	void initEvents() {
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Example: with 3 dots, moving from position 5 to 6 resets dot 5 % 3 = 2 and fills
				// dot 6 % 3 = 0.
				if (galleryLastSelect != position) {
					((ImageView) indicator
							.getChildAt(galleryLastSelect
									% indicator.getChildCount()))
							.setImageResource(R.drawable.dot_cycle);
					((ImageView) indicator.getChildAt(position
							% indicator.getChildCount()))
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

		ll_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(new SearchFMv6(userID));
			}
		});

		View.OnClickListener clickPeople = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new FoundNearPeopleFM(userID, "", ""));
			}
		};

		View.OnClickListener clickClub = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ClubFMv6(userID, "", ""));
			}
		};

		View.OnClickListener clickCourse = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new CourseListAllCityFM(userID, "", ""));
			}
		};
		View.OnClickListener clickCoach = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new CoachListFM(userID,"",""));
			}
		};

		btn_people.setOnClickListener(clickPeople);
		btn_people_stay.setOnClickListener(clickPeople);
		btn_club.setOnClickListener(clickClub);
		btn_club_stay.setOnClickListener(clickClub);
		btn_course.setOnClickListener(clickCourse);
		btn_course_stay.setOnClickListener(clickCourse);
		btn_coach.setOnClickListener(clickCoach);
		btn_coach_stay.setOnClickListener(clickCoach);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The header's Y goes negative as it scrolls above the list top; each branch also
				// checks the current visibility, so an animation starts only on a change and not
				// on every scroll callback.
				final int top = (int) header.getY();
				if (top < 0 && bg_title_bar.getVisibility() != View.VISIBLE) {
					bg_title_bar.setVisibility(View.VISIBLE);
					bg_title_bar.startAnimation(anim_show);
				} else if (top >= 0
						&& bg_title_bar.getVisibility() == View.VISIBLE) {
					bg_title_bar.setVisibility(View.GONE);
					bg_title_bar.startAnimation(anim_hide);
				}
				// Example: on a 1080 px wide screen where dp61 is 183 px, the banner is 720 px
				// high and the threshold is 183 - 720 = -537, so the pinned row appears once the
				// header is more than 537 px up.
				if (top < btns_stay_should_show_height
						&& ll_btns_stay.getVisibility() != View.VISIBLE) {
					ll_btns_stay.setVisibility(View.VISIBLE);
				} else if (top >= btns_stay_should_show_height
						&& ll_btns_stay.getVisibility() == View.VISIBLE) {
					ll_btns_stay.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void exec() {
		// An empty or unparsed response leaves galleryHasPic false, so the next exec asks for the
		// banner again.
		if (!galleryHasPic) {
			FoundIndexRequestv6 f = new FoundIndexRequestv6(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							List<IndexEventv6> events = FoundIndexRequestv6.parse(response);
							if (events != null && events.size() != 0) {
								galleryHasPic = true;
								WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
								int windowWidth = wm.getDefaultDisplay().getWidth();
								// The banner keeps a 3:2 ratio to the screen width, e.g. 1080 px
								// wide gives 720 px high.
								int bannerHeight = (int) (windowWidth / 1.5);

								btns_stay_should_show_height = dp61 - bannerHeight;
								fl_event.setVisibility(View.VISIBLE);
								// Old dots are cleared so a repeated response does not add a
								// second set.
								indicator.removeAllViews();
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(windowWidth, bannerHeight);
								vp.setLayoutParams(params);
								vp.setAdapter(new FoundIndexEventAdapterv6(userID, mContext, events));
								// Dots and auto-scroll start only with two or more events; a
								// single event shows a still page with no indicator.
								if (events.size() > 1) {
									for (int i = 0; i < events.size(); i++) {
										ImageView cirlce = new ImageView(mContext);
										cirlce.setPadding(
												DisplayUtils.dip2px(mContext, 3), 0,
												DisplayUtils.dip2px(mContext, 3), 0);
										if (i == 0) {
											cirlce.setImageResource(R.drawable.dot);
										} else {
											cirlce.setImageResource(R.drawable.dot_cycle);
										}
										indicator.addView(cirlce);
									}
									// start near the middle of the pager, aligned to the first event
									int offset = 1073741823 % events.size();
									// Example: with 4 events, 1073741823 % 4 is 3, so the pager
									// starts at 1073741820, a multiple of 4 that maps to dot 0.
									int itemPosition = 1073741823 - offset;
									vp.setCurrentItem(itemPosition);
									// handler is null after onDestroy, so a response that arrives
									// late starts no loop.
									if (handler != null) {
										handler.sendEmptyMessageDelayed(1, 3000);
									}
								}
							} else {
								fl_event.setVisibility(View.GONE);
							}
						}
					}, null, userID);

			mContext.mQueue.add(f);
		}
		// Topics load only while the list has no adapter; a reused page keeps the list it already
		// has.
		if (lv.getAdapter() == null) {
			FoundIndexTopicRequestv6 t = new FoundIndexTopicRequestv6(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							IndexTopicData data = FoundIndexTopicRequestv6
									.parse(response);
							// A null result or topic list leaves the list without an adapter, so
							// the next exec requests topics again.
							if (data != null && data.getTopicsList() != null)
								lv.setAdapter(new IndexTopicsAdapterv6(mContext,
										userID, data));
						}
					}, null, userID, "1");
			mContext.mQueue.add(t);
		}
	}

	@Override
	public void onDestroy() {
		// The pending message is removed, so the auto-scroll loop ends and a later initViews starts
		// only its own loop.
		if (handler != null) {
			handler.removeMessages(1);
		}
		// With the field null, the Handler's own check and the banner callback both stop
		// scheduling further messages.
		handler = null;
		super.onDestroy();
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public Action[] getActions() {
		return new Action[0];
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
	 * Marks the screen as a root tab, kept as a single instance, with the bottom bar shown and no
	 * title.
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
}
