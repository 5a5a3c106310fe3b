/*
 * Shows plans found for a chosen day in the coming week, filtered by the user's sports items.
 * initViews reads the user ID from preferences and fills three parallel seven-entry arrays:
 * weekday label, day of month and yyyy-MM-dd date. initEvents wires the date tabs and two
 * drop-down menus that share the grey backdrop; each menu button closes the other menu, so at most
 * one is open. exec loads the sports list and selects the current day tab, and request() posts
 * page one for dateString[cur_day_tab] with that list. Join and cancel callbacks from the
 * plan-status observer edit the displayed plans in place.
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
import me.android.sportsland.request.FoundPlanRequestv2;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundNearPlanFMv2 extends BaseFragment implements
		PlanStatusChangedObserver.PlanCancledObserverListner {
	/**
	 * Indexed by day offset from today (0 = today, 6 = six days ahead), like day and dateString,
	 * so one tab index reads all three.
	 */
	private String[] week = new String[7];
	private String[] day = new String[7];
	private String[] dateString = new String[7];// 发现计划时需要用到的格式为yyyy-MM-dd的日子

	/**
	 * Index of the highlighted date tab, set in OnSwitch; request() uses it to pick the date sent
	 * to the server.
	 */
	protected int cur_day_tab = 0;

	@SView(id = R.id.ll_grey)
	View ll_grey;

	@SView(id = R.id.gv)
	GridView gv;

	@SView(id = R.id.menu_date)
	Tabs menu_date;

	@SView(id = R.id.menu_sports)
	View menu_sports;

	@SView(id = R.id.btn_confirm)
	View btn_confirm;

	@SView(id = R.id.lv)
	ListView lv;

	private FoundPlanRequestv2 request;

	@SView(id = R.id.btn_sports)
	View btn_sports;

	@SView(id = R.id.btn_date)
	View btn_date;

	@SView(id = R.id.tv_date)
	TextView tv_date;

	/**
	 * Open/closed flags for the two drop-downs. The click handlers and onBackward read them, so
	 * they must stay in step with the views' visibility.
	 */
	private boolean showDateMenu;// 日期选择菜单
	private boolean showSportsMenu;// 球类选择菜单

	@SView(id = R.id.tv_empty)
	View tv_empty;

	/**
	 * Loaded in exec and later changed in place by setSport; request() sends it as the sports
	 * filter and hands it to the list adapter.
	 */
	private List<String> sports;

	private SharedPreferences sp;

	private String userID;

	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_found_near);
		// Registered here and removed in onDestroy, so join/cancel notifications reach this
		// fragment only while it exists.
		PlanStatusChangedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
		// An empty string is used when no user ID has been stored.
		userID = sp.getString("userID", "");
		generateTabTitles();
	}

	@SuppressLint("SimpleDateFormat")
	private void generateTabTitles() {
		// 获取当前毫秒数
		long currentMilli = System.currentTimeMillis();
		// 获取时间
		SimpleDateFormat fm_week = new SimpleDateFormat("EEEE", Locale.CHINESE);
		SimpleDateFormat fm_day = new SimpleDateFormat("dd");

		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		// 生成近一周日期
		for (int i = 0; i < 7; i++) {
			// The offset is int arithmetic. At most it is 6 * 86,400,000 = 518,400,000 ms, which
			// fits in an int before it is added to the long.
			Date date = new Date(i * 1000 * 3600 * 24 + currentMilli);
			dateString[i] = fm_dates.format(date);
			// Keeps the weekday name from its third character on. The weekday is formatted in
			// Chinese, so "星期三" becomes "周三".
			week[i] = "周" + fm_week.format(date).substring(2);
			day[i] = fm_day.format(date);
		}
	}

	@Override
	void initEvents() {

		menu_date.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// Picking a day also closes the date menu and its backdrop, then reloads the list
				// for the new date.
				ll_grey.setVisibility(View.GONE);
				menu_date.setVisibility(View.GONE);
				showDateMenu = false;// 这里需要重置旧的状态
				// Tab 0 is shown as "今天" (today); other tabs show their full yyyy-MM-dd date.
				if (tabSelected == 0)
					tv_date.setText("今天");
				else
					tv_date.setText(dateString[tabSelected]);
				request();
			}
		});

		menu_date.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				// Resets the previously selected day to dark text on white, undoing the styling
				// that OnSwitch applies.
				TextView tv_day = (TextView) viewUnselected
						.findViewById(R.id.tv_day);
				tv_day.setTextColor(Color.parseColor("#121212"));
				tv_day.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				TextView tv_day = (TextView) viewSelected
						.findViewById(R.id.tv_day);
				tv_day.setTextColor(Color.parseColor("#ffffff"));
				tv_day.setBackgroundResource(R.drawable.bg_circle_yellow);
				// Records the selection so the next request() and the list adapter use this day's
				// date.
				cur_day_tab = index;
			}

			@Override
			public void OnInit(View itemView, int index) {
				TextView tv_weekday = (TextView) itemView
						.findViewById(R.id.tv_weekday);
				TextView tv_day = (TextView) itemView.findViewById(R.id.tv_day);
				tv_weekday.setText(week[index]);
				if (index == 0)
					tv_day.setText("今天");
				else
					tv_day.setText(day[index]);
			}
		});

		// The tab count comes from week's seven entries. The OnInit callback fills each tab from
		// week[index] and day[index].
		menu_date.init(week, R.layout.tabs_plan_club_week_day);

		btn_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening or closing the date menu always closes the sports menu first, so the two
				// never show together.
				menu_sports.setVisibility(View.GONE);
				showSportsMenu = false;
				if (showDateMenu) {
					ll_grey.setVisibility(View.GONE);
					menu_date.setVisibility(View.GONE);
					showDateMenu = false;
				} else {
					ll_grey.setVisibility(View.VISIBLE);
					menu_date.setVisibility(View.VISIBLE);
					showDateMenu = true;
				}
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter must keep at least one sport; otherwise the menu stays open and a
				// toast asks for one.
				if (sports != null && sports.size() > 0) {
					ll_grey.setVisibility(View.GONE);
					menu_sports.setVisibility(View.GONE);
					showSportsMenu = false;
					request();
				} else {
					Toast.makeText(mContext, "至少筛选一个项目", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		btn_sports.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu_date.setVisibility(View.GONE);
				showDateMenu = false;
				if (showSportsMenu) {
					ll_grey.setVisibility(View.GONE);
					menu_sports.setVisibility(View.GONE);
					showSportsMenu = false;
				} else {
					ll_grey.setVisibility(View.VISIBLE);
					menu_sports.setVisibility(View.VISIBLE);
					showSportsMenu = true;
				}

			}
		});

	}

	protected void request() {
		FoundPlanPost fp = new FoundPlanPost();
		// Only the first page is requested. The date and sports filter come from the current
		// fragment state.
		fp.setPageNumber("1");
		fp.setSportsDate(dateString[cur_day_tab]);
		fp.setSportsItem(sports);
		fp.setUserID(userID);
		// The bean is serialized with fastjson, then reparsed into an org.json JSONObject because
		// the request takes that type. A JSONException is only printed, and no request is sent.
		String jsonString = JSON.toJSONString(fp);
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
			request = new FoundPlanRequestv2(json, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					FoundPlanResponse result = FoundPlanRequestv2
							.parse(response);
					// An empty result hides the list and shows the empty view. Otherwise a new
					// adapter replaces the old one, so earlier results are discarded.
					if (result.getContents().size() < 1) {
						tv_empty.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					} else {
						lv.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.GONE);
						lv.setAdapter(new FoundPlanListAdapter(mContext, result,
								userID, dateString[cur_day_tab], sports));
					}
				}
			}, null);
			mContext.mQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void exec() {
		// 获取项目
		UserSportsItemRequest sportsRequest = new UserSportsItemRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The sports list is replaced by the server's list, which the grid adapter
						// then edits.
						sports = UserSportsItemRequest.parse(response);
						ChooseSportsAdapter adapter = new ChooseSportsAdapter(
								FoundNearPlanFMv2.this, mContext, false,
								sports, true);
						gv.setAdapter(adapter);
						// Runs after sports is assigned, so anything reached from this selection
						// sees the loaded list rather than null.
						menu_date.select(cur_day_tab);
					}
				}, null, userID);
		mContext.mQueue.add(sportsRequest);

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
	public void onFragmentResume() {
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
	public boolean onBackward() {
		boolean handled = true;
		// Back first closes whichever menu is open. Only when neither is open does it fall through
		// to the base navigation.
		if (showDateMenu) {
			ll_grey.setVisibility(View.GONE);
			menu_date.setVisibility(View.GONE);
			showDateMenu = false;
		} else if (showSportsMenu) {
			ll_grey.setVisibility(View.GONE);
			menu_sports.setVisibility(View.GONE);
			showSportsMenu = false;
		} else {
			handled = super.onBackward();
		}
		return handled;
	}

	@Override
	public void setSport(List<String> sports) {
		// The new items are copied into the existing list object rather than replacing it, so
		// holders of the same reference see the change.
		this.sports.clear();
		this.sports.addAll(sports);
	}

	@Override
	public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {
		// positionInAll indexes the current adapter. If the plan has other members, only this user
		// is removed from its friends and the count drops by one; if the user is not found,
		// nothing changes. A plan with a single member is removed from the list entirely.
		Plan plan = (Plan) lv.getAdapter().getItem(positionInAll);
		if (plan.getUserCounts() > 1) {// 如果人数大于一个
			List<UserInfo> friends = plan.getFriends();
			int delPosition = -1;
			for (int i = 0; i < friends.size(); i++) {// 获取当前用户的位置
				if (friends.get(i).getUserID().equals(userID)) {
					delPosition = i;
					break;
				}
			}
			if (delPosition != -1) {
				friends.remove(delPosition);
				plan.setUserCounts(plan.getUserCounts() - 1);
			}

		} else {
			List<Plan> list = ((FoundPlanListAdapter) lv.getAdapter())
					.getList();
			list.remove(positionInAll);
		}
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();

	}

	@Override
	public void notifyIJoined(int position) {
		// Adds the current user at the front of the plan's members, using the stored user ID and
		// avatar (empty string if none is stored), and raises the count by one before redrawing.
		Plan plan = (Plan) lv.getAdapter().getItem(position);
		List<UserInfo> friends = plan.getFriends();
		UserInfo me = new UserInfo();
		me.setUserID(userID);
		String userImg = sp.getString("userImg", "");
		me.setUserImg(userImg);
		friends.add(0, me);
		plan.setUserCounts(plan.getUserCounts() + 1);
		((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
	}
}
