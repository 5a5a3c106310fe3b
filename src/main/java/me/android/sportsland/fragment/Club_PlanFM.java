/*
 * Shows a club's plans for the next seven days as day tabs above a list. Creation builds the
 * weekday, day-number and date strings for today and the six days after, then requests the club's
 * plan list. The response sorts plans into one bucket per day by exact date string, marks which
 * days have any, and builds the tabs. Selecting a tab shows that day's bucket or an empty label.
 * The fragment registers with PlanStatusChangedObserver when its view is created, unregisters in
 * onDestroy, and fetches everything again whenever a plan is reported cancelled.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubPlanAdapter;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.ClubPlanListRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.view.Tabs;

/**
 * 俱乐部的活动
 */
public class Club_PlanFM extends BaseFragment implements PlanStatusChangedObserver.PlanCancledObserverListner{


	private View view;
	private Tabs tab;
	private View btn_post;
	private ListView lv;
	private View tv_no_plan;


	private String clubID;
	private String userID;
	private MainActivity mContext;
	
	/**
	 * Parallel arrays indexed by tab position 0 to 6, where 0 is today. They hold the tab label,
	 * the day number, the yyyy-MM-dd key used to match plans, and whether that day has plans.
	 */
	private String[] week = new String[7];
	private String[] day = new String[7];
	private String[] dateString = new String[7];
	private boolean[] dots_green = new boolean[7];

	private boolean isCreator;
	private int sportIndex;
	private String clubImg;

	/**
	 * Seven buckets, one per tab, filled by findHasPlanDays. It stays null until the first
	 * response, but the tabs are only built after it is filled.
	 */
	private List<List<Plan>> sevenDayList;

	/**
	 * Updated by OnSwitch, so a fetch after a cancellation reselects the tab the user was on
	 * instead of going back to today.
	 */
	protected int cur_day_tab = 0;
	
	
	public Club_PlanFM(MainActivity context, String userID, String clubID, boolean isCreator, int sportIndex, String clubImg){
		super();
	
		this.userID = userID;
		this.clubID = clubID;
		this.mContext = context;
		
		this.isCreator = isCreator;
		this.sportIndex = sportIndex;
		this.clubImg = clubImg;
		
	}
	
	public Club_PlanFM(){
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fm_club_plan, null);
		
		PlanStatusChangedObserver.addListener(this);

		initViews();
		initEvents();
		fechPlanList();
		
		return view;
	}

	@Override
	public void initEvents() {
		
		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			
			@Override
			public void OnTabSelect(int tabSelected) {
				
				// tabSelected indexes sevenDayList directly, so the tabs must come from the
				// seven-entry week array, as fechPlanList builds them.
				List<Plan> thisDayList = sevenDayList.get(tabSelected);
				if(thisDayList.size()>0){
					lv.setVisibility(View.VISIBLE);
					tv_no_plan.setVisibility(View.GONE);
					lv.setAdapter(new ClubPlanAdapter(mContext, thisDayList, clubImg, null, userID));
				}else{
					tv_no_plan.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}
			}
		});
		
		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			
			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				TextView tv_day = (TextView)viewUnselected.findViewById(R.id.tv_day);
				tv_day.setTextColor(Color.parseColor("#121212"));
				tv_day.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			@Override
			public void OnSwitch(View viewSelected, int index) {
				TextView tv_day = (TextView)viewSelected.findViewById(R.id.tv_day);
				tv_day.setTextColor(Color.parseColor("#ffffff"));
				tv_day.setBackgroundResource(R.drawable.bg_circle_yellow);
				cur_day_tab = index;
			}
			
			@Override
			public void OnInit(View itemView, int index) {
				TextView tv_weekday = (TextView)itemView.findViewById(R.id.tv_weekday);
				TextView tv_day = (TextView)itemView.findViewById(R.id.tv_day);
				View dot = itemView.findViewById(R.id.dot);
				tv_weekday.setText(week[index]);
				tv_day.setText(day[index]);
				dot.setVisibility(dots_green[index]?View.VISIBLE : View.INVISIBLE);
			}

		});
	}
	

	@Override
	public void initViews() {
		
		tab = (Tabs) view.findViewById(R.id.tab);
		btn_post = view.findViewById(R.id.btn_post);
		lv = (ListView) view.findViewById(R.id.lv);
		tv_no_plan = view.findViewById(R.id.tv_no_plan);
		
		if(isCreator)
			btn_post.setVisibility(View.VISIBLE);
		else
			btn_post.setVisibility(View.GONE);
		
		generateTabTitles();
	}
	/**
	 * 今天的 文案为“今天”
	 */
	private void generateTabTitles() {
		long currentMilli = System.currentTimeMillis();
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE");
		SimpleDateFormat fm_day = new SimpleDateFormat("dd");
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		
		for(int i=0; i<7; i++){
			// Adds whole 24-hour steps to the current time. The largest step, 6 days, is
			// 518,400,000 ms, which fits in an int before it is widened to long.
			Date date = new Date(i*1000*3600*24+currentMilli);
			dateString[i] = fm_dates.format(date);
			String format = fm_week.format(date);
			// A weekday name containing 星期, such as 星期一, becomes 周一. Any other name keeps its
			// first three characters, so Monday becomes Mon.
			if(format.contains("星期")){
				week[i] = "周"+format.substring(2);
			}else{
				week[i] = format.substring(0, 3);
			}
			day[i] = fm_day.format(date);
		}
		day[0] = "今天";
	}
	
	@Override
	public void fechPlanList() {

		ClubPlanListRequest re = new ClubPlanListRequest(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				List<Plan> list = ClubPlanListRequest.parse(response);
				findHasPlanDays(list);

				// The tabs are built only after the buckets and dots exist, because OnInit reads
				// dots_green and OnTabSelect reads sevenDayList.
				tab.init(week, R.layout.tabs_plan_club_week_day);
				tab.select(cur_day_tab);

			}
		}, null, userID, clubID);
		mContext.mQueue.add(re);
	}


	protected void findHasPlanDays(List<Plan> list) {
		
		sevenDayList = new ArrayList<List<Plan>>();
		
		for(int j = 0; j<7; j++){
			//一周七天
			ArrayList<Plan> oneDayList = new ArrayList<Plan>();
			
			for(int i = 0; i<list.size(); i++){
				
				Plan plan = list.get(i);
				// Matching is an exact string comparison with dateString, so a plan's sports date
				// must use the same yyyy-MM-dd form. Plans dated outside the seven days fall into
				// no bucket.
				if(plan.getSportsDate().equals(dateString[j])){
					oneDayList.add(plan);
				}
			}
			
			dots_green[j] = oneDayList.size()>0;
			sevenDayList.add(oneDayList);
		}
	}


	@Override
	public void notifyIJoined(int position) {
		
	}

	/**
	 * Both position arguments are ignored; the whole list is fetched again and the tabs are
	 * rebuilt.
	 */
	@Override
	public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {
		//在列表和详情中，取消活动，需要刷新
		fechPlanList();
		
	}
	
	@Override
	public void onDestroy() {
		PlanStatusChangedObserver.removeListener(this);
		super.onDestroy();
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
	public Action[] getActions() {
		return null;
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
	public void exec() {
	}
}
