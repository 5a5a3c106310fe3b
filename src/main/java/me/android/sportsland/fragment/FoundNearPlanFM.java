/*
 * Lists nearby plans for one of the next seven days, filtered by a set of sports items. exec
 * fetches the user's sports items, fills the sports grid and selects the current day tab. Choosing
 * a day tab or confirming the sports menu calls request(), which asks for page 1 for the chosen
 * date, sports and user, then shows either the plan list or the empty view. The date and sports
 * menus share the grey backdrop and two show flags, and opening one closes the other. The fragment
 * registers as a plan-status listener when its view is created and edits the shown list in place
 * when the user joins or cancels a plan.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.android.sportsland.R;
import me.android.sportsland.adapter.ChooseSportsAdapter;
import me.android.sportsland.adapter.FoundPlanListAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.FoundPlanPost;
import me.android.sportsland.bean.FoundPlanResponse;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.FoundPlanRequest;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the SimpleDateFormat instances in generateTabTitles that are built without an explicit
 * locale.
 */
@SuppressLint("SimpleDateFormat")
public class FoundNearPlanFM extends BaseFragment implements PlanStatusChangedObserver.PlanCancledObserverListner  {

	/**
	 * Replaced by each call to request(); only the latest request is kept here.
	 */
	private FoundPlanRequest request;

	/**
	 * Each flag tracks whether its menu is visible; the click handlers and onBackward set it
	 * together with the visibility.
	 */
	private boolean showDateMenu;
	private boolean showSportsMenu;
	/**
	 * The three arrays run in parallel, with index 0 for today through 6, and are filled by
	 * generateTabTitles; dateString supplies the request date.
	 */
	private String[] week = new String[7];
	private String[] day = new String[7];
	private String[] dateString = new String[7];
	private SharedPreferences sp;
	private String userID;
	/**
	 * Stays null until exec's response arrives, and btn_confirm will not send a request while it
	 * is null or empty; setSport refills this list in place rather than replacing it.
	 */
	private List<String> sports;


	@SView(id = R.id.ll_grey)View ll_grey;//灰色背景
	@SView(id = R.id.menu_date)Tabs menu_date;
	@SView(id = R.id.btn_date)View btn_date;
	@SView(id = R.id.btn_sports)View btn_sports;
	@SView(id = R.id.tv_date)TextView tv_date;
	@SView(id = R.id.menu_sports)View menu_sports;
	@SView(id = R.id.gv)GridView gv;
	@SView(id = R.id.btn_confirm)View btn_confirm;
	@SView(id = R.id.tv_empty)View tv_empty;

	@SView(id = R.id.lv)ListView lv;

	/**
	 * Index of the selected day tab (0 is today); OnSwitch sets it, and request() and exec read
	 * it.
	 */
	protected int cur_day_tab=0;

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow() ,title};
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_near);
		// onDestroy removes this listener again.
		PlanStatusChangedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		// The stored "userImg" value from these same preferences is read later in notifyIJoined.
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		generateTabTitles();
	}

	private void generateTabTitles(){
		// Each day adds a whole 24-hour span to the current time; the int product stays in range,
		// because the largest, for i=6, is 518,400,000 ms.
		long currentMilli = System.currentTimeMillis();
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE", Locale.CHINESE);
		SimpleDateFormat fm_day = new SimpleDateFormat("dd");
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		for(int i=0;i<7;i++){
			Date date = new Date(i*1000*3600*24+currentMilli);
			dateString[i] = fm_dates.format(date);
			// Drops the first two characters of the full weekday name and prefixes "周", so "星期一"
			// becomes "周一". The weekday is formatted in Chinese.
			week[i] = "周"+fm_week.format(date).substring(2);
			day[i] = fm_day.format(date);
		}
	}

	@Override
	void initEvents() {
		// Selecting a tab closes the date menu, labels the button "今天" for tab 0 or with the
		// yyyy-MM-dd date otherwise, and reloads the plans.
		menu_date.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(int tabSelected) {
				ll_grey.setVisibility(View.GONE);
				menu_date.setVisibility(View.GONE);
				showDateMenu = false;
				if(tabSelected == 0) tv_date.setText("今天");
				else tv_date.setText(dateString[tabSelected]);
				request();
			}
		});
		// Styles the unselected and selected day circles; OnSwitch also records the index that
		// request() reads.
		menu_date.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				TextView tv_day =  (TextView) viewUnselected.findViewById(R.id.tv_day);
	        	tv_day.setTextColor(Color.parseColor("#121212"));
	        	tv_day.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				TextView tv_day =  (TextView) viewSelected.findViewById(R.id.tv_day);
	        	tv_day.setTextColor(Color.parseColor("#ffffff"));
	        	tv_day.setBackgroundResource(R.drawable.bg_circle_yellow);
	        	cur_day_tab=index;
			}

			@Override
			public void OnInit(View itemView, int index) {
				TextView tv_weekday =  (TextView) itemView.findViewById(R.id.tv_weekday);
	        	TextView tv_day =  (TextView) itemView.findViewById(R.id.tv_day);
	        	tv_weekday.setText(week[index]);
	        	if(index == 0)tv_day.setText("今天");
	        	else tv_day.setText(day[index]);
			}
		});
		// One tab is built for each entry in week, which gives seven tabs labelled through OnInit.
		menu_date.init(week, R.layout.tabs_plan_club_week_day);
		// Opening the date menu always closes the sports menu first, so at most one menu is open
		// at a time.
		btn_date.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu_sports.setVisibility(View.GONE);
				showSportsMenu = false;
				if(showDateMenu){
					ll_grey.setVisibility(View.GONE);
					menu_date.setVisibility(View.GONE);
					showDateMenu = false;
				}else{
					ll_grey.setVisibility(View.VISIBLE);
					menu_date.setVisibility(View.VISIBLE);
					showDateMenu = true;
				}
			}
		});
		// Confirming with no sports selected shows a toast and sends no request.
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(sports != null && sports.size() > 0){
					ll_grey.setVisibility(View.GONE);
					menu_sports.setVisibility(View.GONE);
					showSportsMenu = false;
					request();
				}else{
					Toast.makeText(mContext, "至少筛选一个项目", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btn_sports.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu_date.setVisibility(View.GONE);
				showDateMenu = false;
				if(showSportsMenu){
					ll_grey.setVisibility(View.GONE);
					menu_sports.setVisibility(View.GONE);
					showSportsMenu = false;
				}else{
					ll_grey.setVisibility(View.VISIBLE);
					menu_sports.setVisibility(View.VISIBLE);
					showSportsMenu = true;
				}
			}
		});
	}
	/**
	 * The post is serialized with fastjson and then parsed back into an org.json JSONObject, the
	 * form that FoundPlanRequest is given; if that parsing fails, nothing is queued.
	 */
	protected void request() {
		FoundPlanPost fp = new FoundPlanPost();
		// Always page 1, so each request replaces the list with the first page.
		fp.setPageNumber("1");
		fp.setSportsDate(dateString[cur_day_tab]);
		fp.setSportsItem(sports);
		fp.setUserID(userID);
		String jsonString = JSON.toJSONString(fp);
		try {
			JSONObject json = new JSONObject(jsonString);
			request = new FoundPlanRequest(json,
				new Response.Listener<JSONObject>(){
				@Override
				public void onResponse(JSONObject response) {
					FoundPlanResponse result = FoundPlanRequest.parse(response);
					// An empty result shows tv_empty; otherwise a new adapter is built for the
					// date and sports that were sent.
					if(result.getContents().size() < 1){
						tv_empty.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}else{
						lv.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.GONE);
						lv.setAdapter(new FoundPlanListAdapter(mContext, result,userID,
								dateString[cur_day_tab],sports));
					}
				}
			},null);
			mContext.mQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void exec() {
		// This local sp is the request and hides the SharedPreferences field inside exec.
		UserSportsItemRequest sp = new UserSportsItemRequest(
				new Response.Listener<String>() {
					public void onResponse(String response) {
						sports = UserSportsItemRequest.parse(response);
						gv.setAdapter(new ChooseSportsAdapter(FoundNearPlanFM.this, mContext, false, sports,true));
						// The day tab is reselected only after the sports list has arrived; on the
						// first load this is tab 0.
						menu_date.select(cur_day_tab);
					}
				},null,userID);
		mContext.mQueue.add(sp);
	}
	@Override
	public String getTitle() {
		return "附近计划";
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
	public void onDestroy() {
		PlanStatusChangedObserver.removeListener(this);
		super.onDestroy();
	}


	@Override
	public void onFragmentResume() {
	}

	/**
	 * Closes the date menu first, then the sports menu, returning true to consume the back press;
	 * with neither open it defers to the base class.
	 */
	@Override
	public boolean onBackward() {		
		if(showDateMenu){
			ll_grey.setVisibility(View.GONE);
			menu_date.setVisibility(View.GONE);
			showDateMenu = false;
		}else if(showSportsMenu){
			ll_grey.setVisibility(View.GONE);
			menu_sports.setVisibility(View.GONE);
			showSportsMenu = false;
		}else{
			return super.onBackward();
		}
		return true;
	}

	@Override
	public void setSport(List<String> sports) {
		this.sports.clear();
		this.sports.addAll(sports);
	}


	/**取消与删除
	 *
	 *刷新
	 */
	@Override
	public void refreshAfterPlanCancled(int positionInAll,int positionInDay) {
		
		// With more than one participant, the current user is found in friends by userID and
		// removed, and the count drops; for example, 3 becomes 2. If the user is not in friends,
		// nothing changes. A plan with one participant is removed from the adapter's list
		// altogether.
		Plan plan = (Plan) lv.getAdapter().getItem(positionInAll);
		if(plan.getUserCounts()>1){
			List<UserInfo> friends = plan.getFriends();
			int delPosition=-1;
			for(int i=0;i<friends.size();i++) 
				if(friends.get(i).getUserID().equals(userID)) {
					delPosition=i;
					break;
				}
			if(delPosition!=-1){ 
				friends.remove(delPosition);
				plan.setUserCounts(plan.getUserCounts()-1);
			}
		}else { 
			// This cast needs the list adapter to be the FoundPlanListAdapter set in request().
			List<Plan> list = ((FoundPlanListAdapter)lv.getAdapter()).getList();
			list.remove(positionInAll);
		}
		
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
	}

	/**我参与了
	 * 刷新
	 */
	@Override
	public void notifyIJoined(int position) {
		// Puts the current user, with the stored image, at the front of the plan's friends and
		// raises the count by one; for example, 2 becomes 3.
		Plan plan = (Plan) lv.getAdapter().getItem(position);
		List<UserInfo> friends = plan.getFriends();
		UserInfo currentUser=new UserInfo();
		currentUser.setUserID(userID);
		String userImg = sp.getString("userImg", "");
		currentUser.setUserImg(userImg);
    	friends.add(0, currentUser); 
    	plan.setUserCounts(plan.getUserCounts()+1); 
		((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
	}
}
