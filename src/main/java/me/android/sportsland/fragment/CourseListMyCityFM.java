/*
 * Shows a filterable, sortable list of courses. Sport categories come from the JSON array cached
 * in SharedPreferences under "v4sportsJson". Two drop-down menus, each dimmed by the shared bg
 * overlay, let the user pick a sport and a sort order. Each choice writes requestSport or
 * requestSort. It then calls requestList, which closes both menus and queues a Volley request. The
 * response either fills lv_course or shows tv_empty. initViews must build sports_sup and
 * sports_sub before the tab listeners read them by index.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.R;
import me.android.sportsland.adapter.CourseListAdapter;
import me.android.sportsland.adapter.CourseSportFilterAdapter;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.CourseListData;
import me.android.sportsland.bean.SportItemSub;
import me.android.sportsland.bean.SportItemSup;
import me.android.sportsland.request.CourseListMyCityRequestvi;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

public class CourseListMyCityFM extends BaseFragment {

	@SView(id = R.id.btn_sport)
	View btn_sport;
	@SView(id = R.id.iv_sport)
	ImageView iv_sport;
	@SView(id = R.id.btn_sort)
	View btn_sort;
	@SView(id = R.id.iv_sort)
	ImageView iv_sort;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;
	@SView(id = R.id.tv_sort)
	TextView tv_sort;
	@SView(id = R.id.tv_empty)
	View tv_empty;

	@SView(id = R.id.bg)
	View bg;
	@SView(id = R.id.ll_sports_menu)
	View ll_sports_menu;
	// 主分类是在这个list中
	@SView(id = R.id.tabs_sport)
	Tabs tabs_sport;
	// 具体的项目是在这个list中
	@SView(id = R.id.lv_sport)
	ListView lv_sport;
	@SView(id = R.id.ll_sort_menu)
	View ll_sort_menu;
	@SView(id = R.id.tabs_sort)
	Tabs tabs_sort;

	@SView(id = R.id.lv)
	ListView lv_course;

	/**
	 * Stays null when the no-argument constructor is used; it is passed both to the list request
	 * and to each CourseListAdapter.
	 */
	private String userID;

	// 运动大类名称（首项为全部运动）及每个大类下的运动小类
	private String[] sports_sup;
	/**
	 * Holds one list per category, shifted by one against sports_sup: sports_sub.get(i) belongs to
	 * sports_sup[i + 1], because slot 0 is "all sports".
	 */
	private List<List<SportItemSub>> sports_sub;

	// 当前选中的运动大类
	private int currentSportSup;

	/**
	 * The position of a sort label doubles as its request code: "离我最近" is "0", and price
	 * high-to-low is "2".
	 */
	String[] sorts = new String[] { "离我最近", "价格从低到高", "价格从高到低" };

	/**
	 * An empty string means no sport filter; otherwise it holds the item code of the chosen
	 * sub-sport.
	 */
	String requestSport = "";
	/**
	 * Starts at "0" to match the sort tab that initViews selects first.
	 */
	String requestSort = "0";

	public CourseListMyCityFM() {
	}

	public CourseListMyCityFM(String myID) {
		userID = myID;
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
		setContentView(R.layout.fm_course_list_my_city);
		return getContentView();
	}

	@Override
	void initViews() {
		// Reads the sport tree cached under "v4sportsJson", which must be a JSON array of
		// SportItemSup.
		String v4sportsJson = mContext
				.getSharedPreferences("SportsLand", Context.MODE_PRIVATE)
				.getString("v4sportsJson", "");
		List<SportItemSup> allSportsList = JSON.parseArray(v4sportsJson,
				SportItemSup.class);
		// Sizes the array one larger for the leading "全部运动" entry; with 3 categories, sports_sup
		// has length 4 and sports_sub has size 3.
		sports_sup = new String[allSportsList.size() + 1];
		sports_sub = new ArrayList<List<SportItemSub>>();
		sports_sup[0] = "全部运动";
		for (int i = 0; i < allSportsList.size(); i++) {
			sports_sup[i + 1] = allSportsList.get(i).getTopItem();
			sports_sub.add(allSportsList.get(i).getSubItem());
		}

		tabs_sport.setOrientationCustom(LinearLayout.VERTICAL);
		tabs_sort.setOrientationCustom(LinearLayout.VERTICAL);

		// Unselected category tabs are grey and the selected one is white; OnInit labels each tab
		// from sports_sup by the same index.
		tabs_sport.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				viewUnselected.setBackgroundColor(0xFFE4E4E4);
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				viewSelected.setBackgroundColor(Color.WHITE);
			}

			@Override
			public void OnInit(View itemView, int index) {
				((TextView) itemView.findViewById(R.id.tv))
						.setText(sports_sup[index]);
			}
		});
		// currentSportSup is stored so that the lv_sport click handler can find the matching sub
		// list later.
		tabs_sport.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				currentSportSup = tabSelected;
				// Tab 0 clears the filter and requests at once; the other tabs only show their
				// sub-sports, and no request is sent until one is tapped.
				if (tabSelected == 0) {
					requestSport = "";
					tv_sport.setText(sports_sup[tabSelected]);
					lv_sport.setVisibility(View.INVISIBLE);
					requestList();
				} else {
					lv_sport.setVisibility(View.VISIBLE);
					// Uses tabSelected - 1 because of the offset against sports_sup, so tab 2
					// shows sports_sub.get(1).
					lv_sport.setAdapter(new CourseSportFilterAdapter(mContext,
							sports_sub.get(tabSelected - 1)));
				}
			}
		});
		// Called after both listeners are set, so that OnInit can label the items as they are
		// created.
		tabs_sport.init(sports_sup, R.layout.tab_course_sport_filter);

		tabs_sort.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				viewUnselected.findViewById(R.id.iv_select).setVisibility(
						View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				viewSelected.findViewById(R.id.iv_select).setVisibility(
						View.VISIBLE);
			}

			@Override
			public void OnInit(View itemView, int index) {
				// Only the first sort item starts with its check mark, matching the default
				// requestSort of "0".
				if (index == 0) {
					itemView.findViewById(R.id.iv_select).setVisibility(
							View.VISIBLE);
				}
				((TextView) itemView.findViewById(R.id.tv))
						.setText(sorts[index]);
			}
		});
		tabs_sort.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// The tab index becomes the sort code sent to the server.
				requestSort = String.valueOf(tabSelected);
				tv_sort.setText(sorts[tabSelected]);
				requestList();
			}
		});
		tabs_sort.init(sorts, R.layout.tab_course_sort_filter);
		tabs_sort.select(0);
	}

	@Override
	void initEvents() {
		// Tapping the dim overlay closes whichever menu is open; only one can be open, because
		// each menu button hides the other.
		bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bg.setVisibility(View.GONE);
				if (ll_sports_menu.getVisibility() == View.VISIBLE) {
					ll_sports_menu.setVisibility(View.GONE);
					iv_sport.setImageResource(R.drawable.down);
				} else if (ll_sort_menu.getVisibility() == View.VISIBLE) {
					ll_sort_menu.setVisibility(View.GONE);
					iv_sort.setImageResource(R.drawable.down);
				}
			}
		});
		lv_sport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// lv_sport is visible only for category tabs of 1 or higher, so currentSportSup -
				// 1 is never negative here.
				SportItemSub sportItemSub = sports_sub
						.get(currentSportSup - 1).get(position);

				requestSport = String.valueOf(sportItemSub.getItemCode());
				tv_sport.setText(sportItemSub.getItemName());
				requestList();
			}
		});
		// Opening the sports menu first closes the sort menu; a second tap closes the sports menu
		// again.
		btn_sport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bg.setVisibility(View.VISIBLE);
				ll_sort_menu.setVisibility(View.GONE);
				iv_sort.setImageResource(R.drawable.down);
				if (ll_sports_menu.getVisibility() != View.VISIBLE) {
					ll_sports_menu.setVisibility(View.VISIBLE);
					iv_sport.setImageResource(R.drawable.up);
				} else {
					ll_sports_menu.setVisibility(View.GONE);
					iv_sport.setImageResource(R.drawable.down);
				}
			}
		});
		// Mirrors btn_sport, with the roles of the two menus swapped.
		btn_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bg.setVisibility(View.VISIBLE);
				ll_sports_menu.setVisibility(View.GONE);
				iv_sport.setImageResource(R.drawable.down);
				if (ll_sort_menu.getVisibility() != View.VISIBLE) {
					ll_sort_menu.setVisibility(View.VISIBLE);
					iv_sort.setImageResource(R.drawable.up);
				} else {
					ll_sort_menu.setVisibility(View.GONE);
					iv_sort.setImageResource(R.drawable.down);
				}
			}
		});
	}

	/**
	 * Every filter change comes through here; both menus and the overlay are hidden before the new
	 * request is sent.
	 */
	public void requestList() {
		bg.setVisibility(View.GONE);
		ll_sort_menu.setVisibility(View.GONE);
		iv_sort.setImageResource(R.drawable.down);
		ll_sports_menu.setVisibility(View.GONE);
		iv_sport.setImageResource(R.drawable.down);
		CourseListMyCityRequestvi request = new CourseListMyCityRequestvi(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						CourseListData data = CourseListMyCityRequestvi
								.parse(response);
						// Both a failed parse (null) and an empty course list show tv_empty
						// instead of the list.
						if (data != null) {
							if (data.getCourseList().size() > 0) {
								tv_empty.setVisibility(View.GONE);
								lv_course.setVisibility(View.VISIBLE);
								// The adapter is replaced on every response, so this check keeps a
								// second blank header from being added to the list.
								if (lv_course.getHeaderViewsCount() < 1) {
									lv_course.addHeaderView(View.inflate(
											mContext, R.layout.lv_header_blank,
											null));
								}
								lv_course.setAdapter(new CourseListAdapter(userID, mContext,
										"myCity", data, requestSport,
										requestSort));
							} else {
								tv_empty.setVisibility(View.VISIBLE);
								lv_course.setVisibility(View.GONE);
							}
						} else {
						    tv_empty.setVisibility(View.VISIBLE);
						    lv_course.setVisibility(View.GONE);
						}
					}
				}, null, userID, "1", requestSport, requestSort);

		mContext.mQueue.add(request);
	}

	@Override
	public void exec() {

	}

	@Override
	public String getTitle() {
		return "课程";
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean onBackward() {
		// Back first closes an open menu and consumes the event; only when no menu is open does it
		// fall through to the default handling.
		bg.setVisibility(View.GONE);
		if (ll_sports_menu.getVisibility() == View.VISIBLE) {
			ll_sports_menu.setVisibility(View.GONE);
			iv_sport.setImageResource(R.drawable.down);
		} else if (ll_sort_menu.getVisibility() == View.VISIBLE) {
			ll_sort_menu.setVisibility(View.GONE);
			iv_sort.setImageResource(R.drawable.down);
		} else {
			return super.onBackward();
		}
		return true;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public android.view.View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
		
	}

}
