/*
 * Shows a plan home screen with a strip of seven day tabs (today and the next six days) and two
 * type tabs, "my plans" and "club plans". Selecting either kind of tab calls dorequest, which
 * sends a Volley request for the chosen date and type and then rebuilds the list, the empty-state
 * views and the button row from the response. Green dots on the day tabs come from
 * AllPlanDatesRequest, which is sent from exec, onFragmentResume and refreshAfterPlanCancled; each
 * response redraws tab_day and selects a day again. The handlers share cur_day_tab and
 * cur_type_tab (both -1 until a tab is picked), the per-day arrays built by generateTabTitles, and
 * clubPlanList, which both the club response and the delayed handler change.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.ClubPlanAdapter;
import me.android.sportsland.adapter.MyPlanAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.ThisDayClubPlanData;
import me.android.sportsland.bean.ThisDayEvent;
import me.android.sportsland.bean.ThisDayEventInfo;
import me.android.sportsland.bean.ThisDayMyPlan;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.AllPlanDatesRequest;
import me.android.sportsland.request.ThisDayClubPlanRequest;
import me.android.sportsland.request.ThisDayMyPlanRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionText;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.titlebar.BaseAction;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.view.Tabs;

/**
 * Registers itself as a plan-status listener in onCreateView and unregisters in onDestroy, so
 * refreshAfterPlanCancled runs only while the fragment is alive.
 */
public class PlanFMv2 extends BaseFragment implements PlanStatusChangedObserver.PlanCancledObserverListner{

public PlanFMv2(){};
/**
 * Every request goes through mContext.mQueue, so mContext must be set before any tab is selected.
 */
public PlanFMv2(MainActivity mainAct){
	super();
	this.mContext=mainAct;
}
@SView(id=R.id.tab_day)Tabs  tab_day;
@SView(id=R.id.tab_type)Tabs tab_type;
@SView(id=R.id.ll_my_plan)View ll_my_plan;
@SView(id=R.id.fl_club_plan)View fl_club_plan;
@SView(id=R.id.lv_club_plan)ListView lv_club_plan;
@SView(id=R.id.club_no_plan)View club_no_plan;
@SView(id=R.id.club_no_club)View club_no_club;
@SView(id=R.id.club_find)View club_find;
@SView(id=R.id.ll_my_no_plan)View ll_my_no_plan;
@SView(id=R.id.lv_my_plan)ListView lv_my_plan;
@SView(id=R.id.lv_top_line)View lv_top_line;
@SView(id=R.id.ll_btns)LinearLayout ll_btns;
/**
 * -1 means no tab has been picked yet. dorequest takes the my-plan branch only when cur_type_tab
 * is 0, so both -1 and 1 load club plans.
 */
private int cur_day_tab=-1,cur_type_tab=-1;
private String userID;
private SharedPreferences sp;
private View mPage;
/**
 * weekText, day and dateString are parallel arrays indexed by day offset, where 0 is today and 6
 * is six days ahead.
 */
public String weekText[]=new String[7];
public String day[]=new String[7];
private String gender;
private String[] dateString=new String[7];
private String todayString;
/**
 * Has the same indexing as the day tabs; OnInit reads it only when tab_day.init runs.
 */
private boolean dots_green[]=new boolean[7];
private List<Plan> clubPlanList=new ArrayList<Plan>();
/**
 * Null until the first AllPlanDatesRequest response; generateGreenDots iterates it, so it must not
 * run before then.
 */
private List<String> hasPlanDates;//已计划的日期

public boolean isAddClubPlanToMy() {
	return addClubPlanToMy;
}
public void setAddClubPlanToMy(boolean addClubPlanToMy) {
	this.addClubPlanToMy = addClubPlanToMy;
}
private boolean addClubPlanToMy=false;
private String[] typeText={"我的计划","俱乐部计划"};//一级
/**
 * Post ID of the last club plan moved to "my plan"; it is passed to MyPlanAdapter on each later
 * my-plan load.
 */
private String chooseClubPlanID;

@Override
public Action[] getActions() {
	ActionTitle titleAction=new ActionTitle();
	titleAction.setWeight(1);
	ActionText allPlanAction=new ActionText("全部计划");
	allPlanAction.setActionListenner(new BaseAction.OnActionListenner() {
		@Override
		public void onAction() {
			jumpTo(new AllPlanFM(userID));
		}
	});
	Action[] actions={allPlanAction,titleAction};
	return actions;
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	PlanStatusChangedObserver.addListener(this);
	// A reused page may still be attached to its previous container, and a view can have only one
	// parent, so it is detached before being returned.
	if (mPage == null) {
		// 初始化容器
		setContentView(R.layout.fm_plan_home);
		mPage = getContentView();
	} else {
		ViewGroup p = (ViewGroup) mPage.getParent();
		if (p != null) {
			p.removeView(mPage);
		}
	}
	anim_club_plan_out=AnimationUtils.loadAnimation(mContext, R.anim.anim_left_out);
	// userID, read here, is sent with every request and passed to the pushed fragments.
	sp=mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
	userID=sp.getString("userID", "");
	gender=sp.getString("gender", "");
	return mPage;
}
/**
 * Each of the seven days is computed by adding i whole days of milliseconds to now. Example: for
 * i=2 the week name "星期三" becomes "周三"; in a non-Chinese locale "Wednesday" becomes "Wed". day[0]
 * is then replaced with "今天".
 */
private void generateTabTitles() {
	long currentMilli=System.currentTimeMillis();
	SimpleDateFormat fm_week=new SimpleDateFormat("EEEE");
	SimpleDateFormat fm_day=new SimpleDateFormat("dd");
	SimpleDateFormat fm_dates=new SimpleDateFormat("yyyy-MM-dd");
	for(int i=0;i<7;i++){
		// The cast makes the day-offset multiplication run in long arithmetic.
		Date date=new Date(currentMilli+(((long)i)*1000*3600*24));
		dateString[i]=fm_dates.format(date);
		String format = fm_week.format(date);
		if(format.contains("星期")){
			weekText[i]="周"+format.substring(2);
		}else{
			weekText[i]=format.substring(0, 3);
		}
		day[i]=fm_day.format(date);;
	}
	day[0]="今天";
}
@Override
void initViews() {
	//对时间进行初始化
	Date date=new Date(System.currentTimeMillis());
	// onResume compares against this value to detect that the date has changed.
	todayString=new SimpleDateFormat("yyyy-MM-dd").format(date);
	generateTabTitles();
	tab_day.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
		
		@Override
		public void OnTabSelect(int tabSelected) {
			cur_day_tab = tabSelected;
			// Reloads the chosen date in whichever type tab is currently active.
			dorequest(dateString[cur_day_tab]);
		}
	});
	tab_day.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
		
		@Override
		public void OnUnswitch(View viewUnselected, int index) {
			TextView tv_day=(TextView) viewUnselected.findViewById(R.id.tv_day);
			tv_day.setTextColor(Color.parseColor("#ffffff"));
			viewUnselected.findViewById(R.id.line_day).setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void OnSwitch(View viewSelected,int index) {
			TextView tv_day=(TextView) viewSelected.findViewById(R.id.tv_day);
			tv_day.setTextColor(Color.parseColor("#FFAD00"));
			viewSelected.findViewById(R.id.line_day).setVisibility(View.VISIBLE);
		}
		
		@Override
		public void OnInit(View itemView, int index) {
			TextView tv_weekday=(TextView) itemView.findViewById(R.id.tv_weekday);
			TextView tv_day=(TextView) itemView.findViewById(R.id.tv_day);
			View dot=itemView.findViewById(R.id.dot);
			tv_weekday.setText(weekText[index]);
			tv_day.setText(day[index]);
			// Dots are set only when an item is initialised, so changing dots_green has no visible
			// effect until tab_day.init runs again.
			dot.setVisibility(dots_green[index]?View.VISIBLE:View.INVISIBLE);
		}
	});
	tab_day.init(weekText, R.layout.tabs_plan_my_week_day);
	//一级
	tab_type.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
		
		@Override
		public void OnTabSelect(int tabSelected) {
			cur_type_tab = tabSelected;
			// Index 0 shows the my-plan panel and any other index shows the club panel; only one
			// is visible at a time.
			if(tabSelected==0){
				ll_my_plan.setVisibility(View.VISIBLE);
				fl_club_plan.setVisibility(View.GONE);
			}else{
				ll_my_plan.setVisibility(View.GONE);
				fl_club_plan.setVisibility(View.VISIBLE);
			}
			// 未选过日期时使用今天
			if(cur_day_tab==-1)
			{
				dorequest(dateString[0]);
			}else
				dorequest(dateString[cur_day_tab]);
	}
	});
	tab_type.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
		
		@Override
		public void OnUnswitch(View viewUnselected, int index) {
			TextView tv=(TextView) viewUnselected.findViewById(R.id.tv);
			tv.setTextColor(Color.parseColor("#ffffff"));
			viewUnselected.findViewById(R.id.line_type).setVisibility(View.INVISIBLE);
		}
		
		@Override
		public void OnSwitch(View viewSelected,int index) {
			TextView tv=(TextView) viewSelected.findViewById(R.id.tv);
			tv.setTextColor(Color.parseColor("#FFAD00"));
			viewSelected.findViewById(R.id.line_type).setVisibility(View.VISIBLE);
		}
		
		@Override
		public void OnInit(View itemView, int index) {
			TextView tv=(TextView) itemView.findViewById(R.id.tv);
			tv.setText(typeText [index]);
		}
	});
	tab_type.init(typeText, R.layout.tabs_plan_type);
	// The screen starts on the "my plan" type tab.
	tab_type.select(0);
}
@Override
void initEvents() {
	lv_my_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(addClubPlanToMy){
				
				
			}
		}
	});
	lv_club_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(addClubPlanToMy){
				
				
				
			}
		}
	});
	club_find.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpTo(new FoundClubFM(true));
		}
	});
	BtnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// View IDs tell the buttons apart: 100 is the add-plan button, and event buttons use
			// their index in eventEnableList and eventIDList.
			int index = v.getId();
			if(index==100){
				//加计划
				int dayIndex = cur_day_tab==-1 ? 0 : cur_day_tab;
				jumpTo(new CreateMyPlanFMv2(userID,dateString[dayIndex],weekText[dayIndex],PlanFMv2.this));
			}else{
				// An enabled event opens its detail page; otherwise the supply-event page opens.
				if(eventEnableList[index]){
					jumpTo(new SupplyDetailFM(userID,eventIDList[index],true));
				}else{
					jumpTo(new SupplyEventFM(userID,eventIDList[index]));
				}
			}
		}
	};
}
protected View.OnClickListener BtnClick;
protected boolean[] eventEnableList;
protected String[] eventIDList;
public void dorequest(final String chooseDateString) {
	if(cur_type_tab == 0){
		ThisDayMyPlanRequest re_my=new ThisDayMyPlanRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				//初始化加按钮
				ll_btns.removeAllViews();
				//加计划按钮
				View add=View.inflate(mContext, R.layout.item_btn_my_plan, null);
				((SmartImageView) add.findViewById(R.id.iv)).setImageResource(R.drawable.add_plan_v2);
				((TextView)add.findViewById(R.id.tv)).setText("加计划");
				add.setId(100);
				add.setOnClickListener(BtnClick);
				ll_btns.addView(add);
				
				ThisDayMyPlan thisDayMy = ThisDayMyPlanRequest.parse(response);
				// A response that parses to null is shown the same way as a day with no plans.
				if(thisDayMy!=null){
					List<Plan> planList = thisDayMy.getPlanList();
					if(planList.size()>0){
						ll_my_no_plan.setVisibility(View.GONE);
						lv_my_plan.setVisibility(View.VISIBLE);
						lv_top_line.setVisibility(View.VISIBLE);
						
						lv_my_plan.setAdapter(new MyPlanAdapter(mContext, planList,userID,chooseDateString,PlanFMv2.this,chooseClubPlanID));
						CommonUtils.setListViewHeightBasedOnChildren(mContext, lv_my_plan,0);
					}else{
						ll_my_no_plan.setVisibility(View.VISIBLE);
						lv_my_plan.setVisibility(View.GONE);
						lv_top_line.setVisibility(View.GONE);
					}
					if(thisDayMy.getEvent()!=null&&thisDayMy.getEvent().size()>0){
						//显示活动按钮
						eventEnableList=new boolean[thisDayMy.getEvent().size()];
						eventIDList=new String[thisDayMy.getEvent().size()];
						
						for(int i=0;i<thisDayMy.getEvent().size();i++){
							ThisDayEventInfo info=((ThisDayEvent)thisDayMy.getEvent().get(i)).getEventInfo();
							if(info!=null){
								View btn=View.inflate(mContext, R.layout.item_btn_my_plan, null);
								((SmartImageView) btn.findViewById(R.id.iv)).setImageUrl(info.getEventButton(),R.drawable.bg_gray);
								((TextView)btn.findViewById(R.id.tv)).setText(info.getButtonTxt());
								// The loop index becomes the view ID, which lets BtnClick look up
								// the event state and ID.
								btn.setId(i);
								eventEnableList[i]=((ThisDayEvent)thisDayMy.getEvent().get(i)).isEventState();
								eventIDList[i]=info.getEventID();
								btn.setOnClickListener(BtnClick);
								ll_btns.addView(btn);
							}
						}
						
					}
				}else{
					ll_my_no_plan.setVisibility(View.VISIBLE);
					lv_my_plan.setVisibility(View.GONE);
					lv_top_line.setVisibility(View.GONE);
				}
			}
		}, null,userID,chooseDateString);
		mContext.mQueue.add(re_my);
	}else{
		ThisDayClubPlanRequest re_club=new ThisDayClubPlanRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ThisDayClubPlanData data = ThisDayClubPlanRequest.parse(response);
				// The club branch calls data.isHasClub() without a null check, so parse must
				// return an object here.
				if(data.isHasClub()){
					List<Plan> list = data.getContents();
					clubPlanList.clear();
					// Only club plans the user has not joined are listed.
					for(Plan p:list){
						if(!p.getIsJoin())
							clubPlanList.add(p);
					}
					// Exactly one of the list, "no plan" and "no club" views is left visible.
					if(clubPlanList.size()>0){
						lv_club_plan.setVisibility(View.VISIBLE);
						club_no_plan.setVisibility(View.GONE);
						club_no_club.setVisibility(View.GONE);
						lv_club_plan.setAdapter(new ClubPlanAdapter(mContext, clubPlanList,null,PlanFMv2.this,userID));
					}else{
						lv_club_plan.setVisibility(View.GONE);
						club_no_plan.setVisibility(View.VISIBLE);
						club_no_club.setVisibility(View.GONE);
					}
				}else{
					lv_club_plan.setVisibility(View.GONE);
					club_no_plan.setVisibility(View.GONE);
					club_no_club.setVisibility(View.VISIBLE);
				}
			}
		}, null,userID,chooseDateString);
		mContext.mQueue.add(re_club);
	}
}
/**
 * Marks a day when its yyyy-MM-dd string equals any returned date. Example: if hasPlanDates holds
 * the same string as dateString[3], then dots_green[3] becomes true and the other days stay false
 * unless they match too.
 */
protected void generateGreenDots() {
	for(int i=0;i<7;i++){
		dots_green[i] = false;
		for(String str:hasPlanDates){
			if(dateString[i].equals(str))
				dots_green[i] = true;
		}
	}
}
@Override
public void exec() {
	// Fetches plan dates for today and then selects the first day tab.
	refreshGreenDots(todayString,0);
}
@Override
public String getTitle() {
	return "计划";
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
public void onFragmentResume() {
	// Refreshes only after a day tab has been picked, and keeps that tab selected.
	if(cur_day_tab!=-1){
		refreshGreenDots(todayString,cur_day_tab);
	}
}
/**
 * The response rebuilds dots_green, re-runs tab_day.init so OnInit redraws each dot, and then
 * re-selects cur to restore the highlight.
 */
private void refreshGreenDots(final String day,final int cur) {
	AllPlanDatesRequest re=new AllPlanDatesRequest(new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			hasPlanDates=AllPlanDatesRequest.parse(response);
			generateGreenDots();
			tab_day.init(weekText, R.layout.tabs_plan_my_week_day);
			tab_day.select(cur);
		}
	}, null,userID,day);
	mContext.mQueue.add(re);
}
@Override
public boolean showBottomBar() {
	return true;
}
@Override
public void onResume() {
	//在显示界面的时候更新时间
	Date date=new Date(System.currentTimeMillis());
	String nowTodayString = new SimpleDateFormat("yyyy-MM-dd").format(date);
	// Rebuilds the day tabs only when the date has rolled over since the last build. exec then
	// selects day 0, which is the new today.
	if(!nowTodayString.equals(todayString)){
		todayString=new SimpleDateFormat("yyyy-MM-dd").format(date);
		generateTabTitles();
		tab_day.init(weekText, R.layout.tabs_plan_my_week_day);
		exec();
	}
	super.onResume();
}
@Override
public void onDestroy() {
	// Pairs with the addListener call in onCreateView.
	PlanStatusChangedObserver.removeListener(this);
	super.onDestroy();
}
@Override
public void refreshAfterPlanCancled(int positionInAll,int positionInDay) {
	AllPlanDatesRequest re=new AllPlanDatesRequest(new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			hasPlanDates=AllPlanDatesRequest.parse(response);
			generateGreenDots();
			tab_day.init(weekText, R.layout.tabs_plan_my_week_day);
			tab_day.select(cur_day_tab);
		}
	}, null,userID,todayString);
	mContext.mQueue.add(re);
}
@Override
public void notifyIJoined(int position) {
}
private Animation anim_club_plan_out;
/**
 * Records the chosen club plan's post ID, plays a slide-out animation on its row, and 200 ms later
 * removes it from the list and switches to the "my plan" tab. Selecting that tab reloads my plans,
 * and MyPlanAdapter then receives chooseClubPlanID.
 */
public void addClubPlanToMy(int position) {
	setAddClubPlanToMy(true);
	chooseClubPlanID=clubPlanList.get(position).getPostID();
	//隐藏该项并播放移出动画
	final View view=lv_club_plan.getChildAt(position-lv_club_plan.getFirstVisiblePosition());
	anim_club_plan_out.setAnimationListener(new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			view.setVisibility(View.GONE);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	});
	view.startAnimation(anim_club_plan_out);
	Message obtainMessage=handler.obtainMessage(100);
	obtainMessage.arg1=position;
	// The delay lets the animation play before the adapter is replaced; arg1 carries the adapter
	// position to remove.
	handler.sendMessageDelayed(obtainMessage, 200);
}
/**
 * This Handler has no Looper argument, so it delivers messages on the looper of the thread that
 * created the fragment.
 */
Handler handler=new Handler(){
	@Override
	public void handleMessage(android.os.Message msg) {
		if(msg.what==100){
			int position=msg.arg1;
			// Removes by index, and the new adapter then redraws the list without the moved plan.
			clubPlanList.remove(position);
			lv_club_plan.setAdapter(new ClubPlanAdapter(mContext, clubPlanList,null,PlanFMv2.this,userID));
			//转至我的计划
			tab_type.select(0);
		}
	}
};
}
