/*
 * Builds the discovery home tab: an event pager with a dot indicator, six show thumbnails (one
 * large and five small squares), a plan grid, a club list, and a count badge. The content view is
 * inflated once and reused. initViews sizes the views from the screen width and reads the badge
 * count. initEvents wires up navigation. exec sends one request whose response fills every
 * section, and onFragmentResume calls exec again each time the tab resumes. The fragment registers
 * with AppNewPushObserver in onCreateView and unregisters in onDestroy; pushes update the badge
 * through notifyFoundDot.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.FoundIndexClubsAdapter;
import me.android.sportsland.adapter.FoundIndexEventAdapter;
import me.android.sportsland.adapter.FoundIndexPlansAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.IndexEvent;
import me.android.sportsland.bean.FoundIndexv3;
import me.android.sportsland.bean.FoundShow;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.FoundIndexRequestv3;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.LoadingMoreScrollView;

public class FoundIndexFMv3 extends BaseFragment implements AppNewPushObserver.AppNewPushListner {

	/**
	 * Assigned in initViews and read again by notifyFoundDot when a push updates the badge.
	 */
	private SharedPreferences sp;
	/**
	 * Read from preferences in initViews, defaulting to "" when absent. It is sent with the
	 * request, handed to every opened screen, and forms part of the badge key.
	 */
	private String userID;
	/**
	 * Stores the activity as mContext, which later supplies system services, preferences and the
	 * request queue mQueue.
	 */
	public FoundIndexFMv3(MainActivity mc) {
		this.mContext = mc;
	}
	public FoundIndexFMv3() {
	}

	@SView(id = R.id.tv_moment)
	TextView tv_moment;
	@SView(id = R.id.tv_club)
	TextView tv_club;

	@SView(id = R.id.gv_plans)
	GridView gv_plans;
	@SView(id = R.id.lv_clubs)
	ListView lv_clubs;
	@SView(id = R.id.sv)
	LoadingMoreScrollView sv;

	@SView(id = R.id.siv_1)
	SmartImageView siv_1;
	@SView(id = R.id.siv_2)
	SmartImageView siv_2;
	@SView(id = R.id.siv_3)
	SmartImageView siv_3;
	@SView(id = R.id.siv_4)
	SmartImageView siv_4;
	@SView(id = R.id.siv_5)
	SmartImageView siv_5;
	@SView(id = R.id.siv_6)
	SmartImageView siv_6;
	@SView(id = R.id.num_dot)
	TextView num_dot;

	private View mPage;
	@SView(id = R.id.fl_event)
	View fl_event;
	@SView(id = R.id.ll_club)
	View ll_club;
	@SView(id = R.id.ll_near)
	View ll_near;
	@SView(id = R.id.ll_moment)
	View ll_moment;

	private List<IndexEvent> events;
	@SView(id = R.id.vp)
	ViewPager vp;
	@SView(id = R.id.indicator)
	LinearLayout indicator;
	private List<FoundShow> showList;
	/**
	 * Set to true only after the pager has been filled from a non-empty event list. Later
	 * responses then leave the pager and indicator as they are, so events are loaded at most once
	 * per instance.
	 */
	protected boolean galleryHasPic = false;
	/**
	 * Index of the indicator dot currently drawn as selected. It starts at 0 to match the first
	 * dot exec creates.
	 */
	int galleryLastSelect = 0;
	@Override
	public Action[] getActions() {
		return new Action[] { new ActionTitle() };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once. On later calls it is detached from its old parent first,
		// because Android refuses to add a view that already has a parent.
		if (mPage == null) {
			setContentView(R.layout.fm_found_index_v3);
			mPage = getContentView();
		} else {
			ViewGroup p = (ViewGroup) mPage.getParent();
			if (p != null) {
				p.removeView(mPage);
			}
		}
		AppNewPushObserver.addListener(FoundIndexFMv3.this);
		return mPage;
	}

	@Override
	void initViews() {
		// Worked example with a 1080px-wide screen at density 3: 24dp is 72px, so each small
		// square is (1080-72)/3 = 336px. The large square is 2*336 + 6px = 678px, spanning two
		// small squares plus a gap. The event frame becomes 1080x540.
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int windowWidth = wm.getDefaultDisplay().getWidth();

		int smallShowWidth = (windowWidth-DisplayUtils.dip2px(mContext, 24f))/3;
		fl_event.setLayoutParams(new LinearLayout.LayoutParams(
				windowWidth, windowWidth/2));
		
		LinearLayout.LayoutParams smallShowPram = new LinearLayout.LayoutParams(
				smallShowWidth , smallShowWidth );
		int bigShowWidth = (smallShowWidth*2+DisplayUtils.dip2px(mContext, 2f));
		LinearLayout.LayoutParams bigShowPram = new LinearLayout.LayoutParams(
				bigShowWidth , bigShowWidth );
		siv_1.setLayoutParams(bigShowPram);
		siv_2.setLayoutParams(smallShowPram);
		siv_3.setLayoutParams(smallShowPram);
		siv_4.setLayoutParams(smallShowPram);
		siv_5.setLayoutParams(smallShowPram);
		siv_6.setLayoutParams(smallShowPram);
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		SharedPreferences sp = mContext.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE);
		// The key combines "redFound" with userID. A missing key yields 0, which hides the badge.
		int num = sp.getInt("redFound" + userID, 0);
		num_dot.setText(String.valueOf(num));
		if (num == 0) {
			num_dot.setVisibility(View.GONE);
		}else{
			num_dot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void initEvents() {
		
		ll_club.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new FoundClubFM(true));
			}
		});
		ll_near.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new FoundNearPlanFMv3(userID));
			}
		});
		ll_moment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new FoundShowFM(userID));
			}
		});

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swaps the dot images between the previous page and the new one. This relies on
				// the indicator holding one ImageView per page, which exec guarantees by building
				// one dot per event.
				if (galleryLastSelect != position) {
					((ImageView) indicator.getChildAt(galleryLastSelect))
							.setImageResource(R.drawable.dot_cycle);

					((ImageView) indicator.getChildAt(position))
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
		
		// Each thumbnail opens the show at the same index in showList. Such an index only exists
		// when that slot was made clickable in exec.
		siv_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ShowDetailFM(false, userID, showList.get(0).getShowID(),
						null, null, null, true));
			}
		});
		siv_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ShowDetailFM(false, userID, showList.get(1).getShowID(),
						null, null, null, true));
			}
		});
		siv_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ShowDetailFM(false, userID, showList.get(2).getShowID(),
						null, null, null, true));
			}
		});
		siv_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ShowDetailFM(false, userID, showList.get(3).getShowID(),
						null, null, null, true));
			}
		});
		siv_5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ShowDetailFM(false, userID, showList.get(4).getShowID(),
						null, null, null, true));
			}
		});
		siv_6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(new ShowDetailFM(false, userID, showList.get(5).getShowID(),
						null, null, null, true));
			}
		});
		// All thumbnails start unclickable because showList is null until the first response
		// arrives. A click before then would fail on showList.get.
		siv_1.setClickable(false);
		siv_2.setClickable(false);
		siv_3.setClickable(false);
		siv_4.setClickable(false);
		siv_5.setClickable(false);
		siv_6.setClickable(false);
	}

	@Override
	public void exec() {

		// The error listener is null. A response that parses to null leaves every view unchanged.
		FoundIndexRequestv3 re = new FoundIndexRequestv3(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FoundIndexv3 index = FoundIndexRequestv3.parse(response);
						if (index != null) {
							// The counts are shown in Chinese UI text, formatted as "全国共有N个" for
							// clubs and "全部N张" for shows.
							tv_club.setText("全国共有" + index.getClubCount()+"个");
							tv_moment.setText("全部"+index.getShowCount()+"张");
							
							if(!galleryHasPic){
								events = index.getEventList();
								// With an empty event list the frame is hidden and galleryHasPic
								// stays false, so the next response tries to fill the pager again.
								if(events.size()>0){fl_event.setVisibility(View.VISIBLE);
									// Old dots are cleared before one dot is added per event. The
									// first dot is drawn as selected, matching galleryLastSelect's
									// starting value.
									indicator.removeAllViews();
									vp.setAdapter(new FoundIndexEventAdapter(userID,mContext,events));
									galleryHasPic = true;
									for(int i = 0;i < events.size();i++){
										ImageView cirlce = new ImageView(mContext);
										cirlce.setPadding(DisplayUtils.dip2px(mContext, 3f), 0, DisplayUtils.dip2px(mContext, 3f), 0);
										if(i == 0){
											cirlce.setImageResource(R.drawable.dot);
										}else{
											cirlce.setImageResource(R.drawable.dot_cycle);
										}
										indicator.addView(cirlce);
									}
								}else{
									fl_event.setVisibility(View.GONE);
								}
							}
							
							List<Plan> planList = index.getPlanList();
							gv_plans.setAdapter(new FoundIndexPlansAdapter(mContext, userID, planList));
							// Both heights are recomputed every time a fresh adapter replaces the
							// old one on refresh.
							CommonUtils.setGridViewHeight(mContext,gv_plans,3,0);
							List<Club> clubList = index.getClubList();
							lv_clubs.setAdapter(new FoundIndexClubsAdapter(mContext, userID, clubList));
							CommonUtils.setListViewHeightBasedOnChildren(mContext, lv_clubs, 0f);
							showList = index.getShowList();
							int size = showList.size();
							// Clickability is reset first so that slots beyond a shorter new list
							// cannot be clicked. Slot k becomes clickable only when size >= k. For
							// example, with size 3, siv_1 to siv_3 get new images and clicks,
							// while siv_4 to siv_6 keep whatever image they had and stay disabled.
							siv_1.setClickable(false);
							siv_2.setClickable(false);
							siv_3.setClickable(false);
							siv_4.setClickable(false);
							siv_5.setClickable(false);
							siv_6.setClickable(false);
							if(size>=1){
								// bg_gray is shown as the placeholder until the image at the URL
								// loads.
								siv_1.setImageUrl(showList.get(0).getShowImg(), R.drawable.bg_gray);
								siv_1.setClickable(true);
							}
							if(size>=2){
								siv_2.setImageUrl(showList.get(1).getShowImg(), R.drawable.bg_gray);
								siv_2.setClickable(true);
							}
							if(size>=3){
								siv_3.setImageUrl(showList.get(2).getShowImg(), R.drawable.bg_gray);
								siv_3.setClickable(true);
							}
							if(size>=4){
								siv_4.setImageUrl(showList.get(3).getShowImg(), R.drawable.bg_gray);
								siv_4.setClickable(true);
							}
							if(size>=5){
								siv_5.setImageUrl(showList.get(4).getShowImg(), R.drawable.bg_gray);
								siv_5.setClickable(true);
							}
							if(size>=6){
								siv_6.setImageUrl(showList.get(5).getShowImg(), R.drawable.bg_gray);
								siv_6.setClickable(true);
							}
						}
					}
				}, null, userID);
		// The request goes onto the activity's shared Volley queue. Volley delivers onResponse on
		// the main thread, so the view updates above run on the UI thread.
		mContext.mQueue.add(re);
	}

	@Override
	public String getTitle() {
		return "发现";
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
	public OnClickListener getActionButtonOnclickListener() {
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

	@Override
	public void onFragmentResume() {
		// The whole page is fetched again on every resume. Only the pager is skipped after its
		// first successful fill.
		exec();
	}
	
	@Override
	public void onDestroy() {
		// Unregistering here pairs with the addListener call in onCreateView, so pushes stop
		// reaching this fragment once it is destroyed.
		AppNewPushObserver.removeListener(FoundIndexFMv3.this);
		super.onDestroy();
	}
	@Override
	public void notifyMsgDot() {
	}
	@Override
	public void notifyFoundDot() {
		// num_dot is null until the views are bound, and a push can arrive before that. The count
		// is read from the same preference key as in initViews, so both paths show the same
		// number.
		if(num_dot!=null){
			int num = sp.getInt("redFound" + userID, 0);
			num_dot.setText(String.valueOf(num));
			if (num == 0) {
				num_dot.setVisibility(View.GONE);
			}else{
				num_dot.setVisibility(View.VISIBLE);
			}
		}
	}
}
