/*
 * Builds a seven-day tab strip, starting today, for viewing another user's plans. initViews
 * computes each day's weekday label, day number and yyyy-MM-dd key. The Tabs callbacks set up in
 * initEvents draw those labels and restyle the selected day. findHasPlanDays sorts a plan list
 * into the seven days by matching each plan's sports date against those keys and flags which days
 * have any plan, so it relies on generateTabTitles having run first.
 */
package me.android.sportsland.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

public class FriendPlanFM extends BaseFragment {

	/**
	 * Index of the day tab last switched to, updated in OnSwitch; 0 is today, in the same order as
	 * the arrays below.
	 */
	protected int cur_day_tab = 0;
	@SView(id = R.id.tab)
	Tabs tab;
	@SView(id = R.id.lv)
	ListView lv;

	private String otherUserID;
	private String userID;

	/**
	 * These four arrays run in parallel and are indexed by day offset from today, 0 to 6, the same
	 * index the tab callbacks receive.
	 */
	private String[] week = new String[7];
	private String[] day = new String[7];
	private boolean[] dots_green = new boolean[7];	
	private String[] dateString = new String[7];	
	/**
	 * Filled by findHasPlanDays with one list per day offset; null until that method runs.
	 */
	private ArrayList<List<Plan>> sevenDayList;
	
	public FriendPlanFM() {
		super();
	}

	public FriendPlanFM(String userID,String otherUserID) {
		super();
		this.otherUserID = otherUserID;
		this.userID = userID;
	}

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_friend_plan);
		return getContentView();
	}

	@Override
	void initViews() {
		generateTabTitles();
	}

	@Override
	void initEvents() {
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			
			@Override
			public void OnTabSelect(int tabSelected) {
				
			}
		});	
		// The item being left gets dark text on white, and the newly chosen item gets white text
		// on the yellow circle background, with its index kept in cur_day_tab.
		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				TextView tv_day = (TextView) viewUnselected.findViewById(R.id.tv_day);
				tv_day.setTextColor(Color.parseColor("#121212"));
				tv_day.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			
			@Override
			public void OnSwitch(View viewSelected, int index) {
				TextView tv_day = (TextView) viewSelected.findViewById(R.id.tv_day);
				tv_day.setTextColor(Color.parseColor("#ffffff"));
				tv_day.setBackgroundResource(R.drawable.bg_circle_yellow);
				cur_day_tab = index;
			}
			
			@Override
			public void OnInit(View item, int index) {
				TextView tv_weekday = (TextView) item.findViewById(R.id.tv_weekday);
				TextView tv_day = (TextView) item.findViewById(R.id.tv_day);
				View dot = item.findViewById(R.id.dot);
				
				tv_weekday.setText(week[index]);
				tv_day.setText(day[index]);
				// Reads dots_green at the moment the item is initialised, so every dot stays
				// hidden unless findHasPlanDays ran beforehand. INVISIBLE keeps the dot's space in
				// the layout.
				dot.setVisibility(dots_green[index]?View.VISIBLE:View.INVISIBLE);
			}
		});	
	}

	@Override
	public void exec() {
		fechPlanList();
	}

	public void fechPlanList() {
	}
	
	protected void findHasPlanDays(List<Plan> planlist) {
		// Rebuilt from scratch on each call, with seven passes over the whole plan list. A plan
		// whose date string equals dateString[2] lands in list 2 and sets dots_green[2]. Plans
		// dated outside the seven days land in no list.
		sevenDayList = new ArrayList<List<Plan>>();
		for (int j = 0; j < 7; j++) {	//每一天
			ArrayList<Plan> oneDayList = new ArrayList<Plan>();
			for (int i = 0; i < planlist.size(); i++) { // 轮询所有的plan,找出当天的plan
				Plan plan = planlist.get(i);
				if (plan.getSportsDate().equals(dateString[j])) {
					oneDayList.add(plan);
				}
			}
			dots_green[j] = (oneDayList.size()>0);
			sevenDayList.add(oneDayList);
		}
	}

	private void generateTabTitles(){
		// Each date is now plus i whole days, computed in int arithmetic that stays in range up to
		// i = 6 (518,400,000 ms). For example, i = 1 adds 86,400,000 ms, exactly one day, and the
		// time of day is kept.
		long currentMilli = System.currentTimeMillis();
		// Full weekday names in the Chinese locale carry a two-character prefix, for example
		// "星期一", which substring(2) strips to leave the single character "一" for the tab.
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE", Locale.CHINESE);
		SimpleDateFormat fm_day = new SimpleDateFormat("dd");
		// findHasPlanDays compares these keys with equals, so only sports dates written in this
		// exact pattern can match.
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < 7; i++) {
			Date date = new Date(i * 1000 * 3600 * 24 + currentMilli);
			dateString[i] = fm_dates.format(date);
			week[i] = fm_week.format(date).substring(2);
			day[i] = fm_day.format(date);
		}
		// Today's tab shows a fixed word instead of its day number, while dateString[0] still
		// holds today's date for matching.
		day[0] = "今天";
	}
	
	@Override
	public String getTitle() {
		return "\ufffd\u02f6\u662f\u01bb\ufffd";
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
}
