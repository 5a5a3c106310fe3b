/*
 * Shows a list of courses, either as search results or as a list filtered by sport and sorted by
 * one of three orders. When `from` is "search", initViews hides the filter bar and exec sends a
 * single search request. Otherwise initViews builds two Tabs menus from sports JSON kept in shared
 * preferences. Picking a sort, the "all sports" tab or a sub-sport updates requestSport or
 * requestSort and calls requestList, which closes the menus and posts the list request. The dim
 * background `bg`, the two drop-down menus and their arrow icons share visibility state that the
 * click handlers, requestList and onBackward keep in step.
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
import me.android.sportsland.request.SearchCourseRequestv6;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

public class CourseListAllCityFM extends BaseFragment {

	@SView(id = R.id.tv_sport)
	TextView tv_sport;
	@SView(id = R.id.tv_sort)
	TextView tv_sort;
	@SView(id = R.id.iv_sport)
	ImageView iv_sport;
	@SView(id = R.id.iv_sort)
	ImageView iv_sort;
	/**
	 * `lv` and `lv_course` bind the same view id, so both name one ListView: search results go
	 * through `lv` and the filtered list through `lv_course`.
	 */
	@SView(id = R.id.lv)
	ListView lv;
	@SView(id = R.id.lv_sport)
	ListView lv_sport;
	@SView(id = R.id.lv)
	ListView lv_course;
	@SView(id = R.id.tabs_sport)
	Tabs tabs_sport;
	@SView(id = R.id.tabs_sort)
	Tabs tabs_sort;
	@SView(id = R.id.ll_sports_menu)
	View ll_sports_menu;
	@SView(id = R.id.ll_sort_menu)
	View ll_sort_menu;
	@SView(id = R.id.ll_filter)
	View ll_filter;
	@SView(id = R.id.btn_sport)
	View btn_sport;
	@SView(id = R.id.btn_sort)
	View btn_sort;
	@SView(id = R.id.bg)
	View bg;
	@SView(id = R.id.tv_empty)
	View tv_empty;

	/**
	 * The index of the chosen entry is sent as the sort code, so the order here fixes the codes,
	 * e.g. the second entry is sent as "1".
	 */
	String[] sorts = new String[] { "离我最近", "价格从低到高", "价格从高到低" };
	private String[] sports_sup;
	/**
	 * Entry i holds the sub-sports of sports_sup[i + 1], because index 0 of sports_sup is the
	 * added "all sports" entry with no sub-list.
	 */
	private List<List<SportItemSub>> sports_sub;
	/**
	 * Tab index last picked in the sport menu; the sub-sport click handler reads sports_sub at
	 * this value minus one.
	 */
	private int currentSportSup;
	/**
	 * Defaults to "" so the equals checks in initViews and exec work after the no-argument
	 * constructor.
	 */
	private String from = "";
	private String userID;
	private String searchKey;
	private int page;

	/**
	 * An empty requestSport means no sport filter; requestSort starts at "0" to match the first
	 * sort entry, which OnInit marks as selected.
	 */
	String requestSport = "";
	String requestSort = "0";

	public CourseListAllCityFM() {
	}

	/**
	 * A `from` of "search" switches the fragment to search mode, where searchKey is the query sent
	 * by exec.
	 */
	public CourseListAllCityFM(String userID, String from, String searchKey) {
		this.userID = userID;
		this.searchKey = searchKey;
		this.page = 1;
		this.from = from;
	}

	@Override
	public Action[] getActions() {
		ActionTitle actionTitle = new ActionTitle();
		actionTitle.setWeight(1);
		return new Action[] { new ActionLeftArrow(), actionTitle };
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_course_list_my_city);
		return getContentView();
	}

	@Override
	void initViews() {
		// Search results have no sport/sort filter bar
		if (from.equals("search")) {
			ll_filter.setVisibility(View.GONE);
			return;
		}
		// The rest of this method runs only in filter mode, so sports_sup and sports_sub stay null
		// in search mode.
		ll_filter.setVisibility(View.VISIBLE);

		String sportsJson = mContext.getSharedPreferences("SportsLand",
				Context.MODE_PRIVATE).getString("v4sportsJson", "");
		List<SportItemSup> list = JSON.parseArray(sportsJson, SportItemSup.class);
		// One extra slot for the "all sports" entry: with 3 parsed top-level sports, sports_sup
		// has 4 entries and sports_sub has 3 lists.
		sports_sup = new String[list.size() + 1];
		sports_sub = new ArrayList<List<SportItemSub>>();
		sports_sup[0] = "全部运动";
		for (int i = 0; i < list.size(); i++) {
			sports_sup[i + 1] = list.get(i).getTopItem();
			sports_sub.add(list.get(i).getSubItem());
		}

		tabs_sport.setOrientationCustom(1);
		tabs_sort.setOrientationCustom(1);

		tabs_sport.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			@Override
			public void OnUnswitch(View viewUnselected, int position) {
				viewUnselected.setBackgroundColor(0xFFE4E4E4);
			}

			@Override
			public void OnSwitch(View viewSelected, int position) {
				viewSelected.setBackgroundColor(Color.WHITE);
			}

			@Override
			public void OnInit(View view, int position) {
				((TextView) view.findViewById(R.id.tv))
						.setText(sports_sup[position]);
			}
		});

		tabs_sport.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(int tabSelected) {
				currentSportSup = tabSelected;
				// Tab 0 clears the filter and reloads at once; any other tab only fills the
				// sub-sport list, and the reload waits for a sub-sport tap.
				if (tabSelected == 0) {
					requestSport = "";
					tv_sport.setText(sports_sup[tabSelected]);
					lv_sport.setVisibility(View.INVISIBLE);
					requestList();
				} else {
					lv_sport.setVisibility(View.VISIBLE);
					lv_sport.setAdapter(new CourseSportFilterAdapter(mContext,
							sports_sub.get(tabSelected - 1)));
				}
			}
		});

		// The listeners are set before init so that OnInit can label each tab from sports_sup.
		tabs_sport.init(sports_sup, R.layout.tab_course_sport_filter);

		tabs_sort.setOnItemListenner(new Tabs.OnItemSwithedListenner() {
			@Override
			public void OnUnswitch(View viewUnselected, int position) {
				viewUnselected.findViewById(R.id.iv_select).setVisibility(
						View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View viewSelected, int position) {
				viewSelected.findViewById(R.id.iv_select).setVisibility(
						View.VISIBLE);
			}

			@Override
			public void OnInit(View view, int position) {
				// Only position 0 shows its check mark at first, matching the initial requestSort
				// of "0".
				if (position == 0) {
					view.findViewById(R.id.iv_select).setVisibility(
							View.VISIBLE);
				}
				((TextView) view.findViewById(R.id.tv)).setText(sorts[position]);
			}
		});

		tabs_sort.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {
			@Override
			public void OnTabSelect(int tabSelected) {
				// The tab index becomes the sort code, e.g. tab 2, "价格从高到低", gives "2".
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
		// Tapping the dim background closes whichever menu is open; at most one is open, since
		// each menu button hides the other menu first.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With currentSportSup 2, this reads sports_sub.get(1), the sub-sports of
				// sports_sup[2]; lv_sport is visible only after a non-zero tab was picked, so the
				// index is at least 0 here.
				SportItemSub item = sports_sub.get(currentSportSup - 1).get(position);
				requestSport = String.valueOf(item.getItemCode());
				tv_sport.setText(item.getItemName());
				requestList();
			}
		});

		// The sort menu is closed before the sports menu is toggled, so the two menus never show
		// together.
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
	 * Only search mode loads data here; in filter mode the list is loaded by requestList from the
	 * tab handlers.
	 */
	@Override
	public void exec() {
		if (from.equals("search")) {
			SearchCourseRequestv6 request = new SearchCourseRequestv6(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							CourseListData cld = SearchCourseRequestv6.parse(response);
							// A null parse result leaves the screen unchanged, and an empty course
							// list shows tv_empty instead of a new adapter.
							if (cld != null) {
								if (cld.getCourseList().size() > 0) {
									tv_empty.setVisibility(View.GONE);
									lv.setAdapter(new CourseListAdapter(userID, mContext,
											"search", cld, searchKey, null));
								} else {
									tv_empty.setVisibility(View.VISIBLE);
								}
							}
						}
					}, null, userID, searchKey, "1");
			mContext.mQueue.add(request);
		}
	}

	@Override
	public String getTitle() {
		return "课程";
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

	/**
	 * Back first closes an open menu and consumes the event by returning true; only when no menu
	 * is open does it fall through to the default handling.
	 */
	@Override
	public boolean onBackward() {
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
	public void onFragmentResume() {
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	/**
	 * Closes the background and both menus and resets both arrows, then loads the list for the
	 * current requestSport and requestSort, so every filter change both hides the menu and
	 * reloads.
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
						CourseListData cld = CourseListMyCityRequestvi.parse(response);
						if (cld != null) {
							if (cld.getCourseList().size() > 0) {
								tv_empty.setVisibility(View.GONE);
								lv_course.setVisibility(View.VISIBLE);
								// The header count is checked so repeated reloads add the blank
								// header only once instead of stacking one per request.
								if (lv_course.getHeaderViewsCount() < 1) {
									lv_course.addHeaderView(View.inflate(
											mContext, R.layout.lv_header_blank,
											null));
								}
								// The adapter gets the filter values that were current when this
								// response arrived, not the values in effect when the request was
								// sent.
								lv_course.setAdapter(new CourseListAdapter(userID, mContext,
										"myCity", cld, requestSport, requestSort));
							} else {
								tv_empty.setVisibility(View.VISIBLE);
								lv_course.setVisibility(View.GONE);
							}
						} else {
							lv_course.setVisibility(View.GONE);
							tv_empty.setVisibility(View.VISIBLE);
						}
					}
				}, null, userID, "1",requestSport,requestSort);
		mContext.mQueue.add(request);
	}
}
