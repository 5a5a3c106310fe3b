/*
 * Shows the user's plans in two tabs: plans they are invited to and plans they have joined.
 * Selecting a tab swaps which frame is visible and fetches that tab's list through the activity's
 * Volley queue. The joined fetch also rebuilds a row of buttons: a fixed "add plan" button plus
 * one per event, all sharing one click listener. That listener reads the event arrays and the
 * sports index written by earlier responses. The fragment registers with PlanStatusChangedObserver
 * while its view exists, so cancelling or joining elsewhere removes rows from its lists.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.PlanListAdapterv3;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.InviteToClubData;
import me.android.sportsland.bean.MyJoinedPlan;
import me.android.sportsland.bean.MyRelativePlan;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.ThisDayEvent;
import me.android.sportsland.bean.ThisDayEventInfo;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.MyJoinedPlanListRequestv3;
import me.android.sportsland.request.MyRelatedPlanRequestv3;
import me.android.sportsland.request.UserSportsItemRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.view.Tabs;

/**
 * 计划列表v3
 */
public class PlanFMv3 extends BaseFragment implements
		PlanStatusChangedObserver.PlanCancledObserverListner {

	@SView(id = R.id.tab)
	Tabs tab;
	@SView(id = R.id.no_joined)
	View no_joined;
	@SView(id = R.id.fl_joined)
	View fl_joined;
	@SView(id = R.id.lv_joined)
	ListView lv_joined;
	@SView(id = R.id.no_relative)
	View no_relative;
	@SView(id = R.id.fl_relative)
	View fl_relative;
	@SView(id = R.id.lv_relative)
	ListView lv_relative;
	@SView(id = R.id.ll_btns)
	LinearLayout ll_btns;

	/**
	 * Read from shared preferences in onCreateView; it is "" when no user ID was stored.
	 */
	private String userID;
	private String clubID;


	/**
	 * Tab labels in tab-index order: index 0 is the related/invited list, index 1 the joined list.
	 */
	private String[] titles = { "邀请我的", "已经参加" };
	InviteToClubData dataSport, dataFriend;
	/**
	 * Both arrays are indexed by event position, which is also the event button's view ID. Each
	 * joined-list response refills them, and BtnClick reads them.
	 */
	protected boolean[] eventEnableList;
	protected String[] eventIDList;

	/**
	 * 运动项目列表索引
	 */
	private int spotsIndex;

	/**
	 * Android re-creates fragments through a public no-argument constructor.
	 */
	public PlanFMv3() {
	}

	public PlanFMv3(MainActivity mContext) {
		this.mContext = mContext;

	}

	@Override
	public Action[] getActions() {
		// Title only, with no back arrow, because this is a root screen (isRoot returns true).
		ActionTitle mActionTitle = new ActionTitle();
		mActionTitle.setWeight(1);
		Action[] actions = { mActionTitle };
		return actions;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_plan_v3);
		userID = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString("userID", "");
		// Registered here and removed in onDestroyView, so callbacks arrive only while the views
		// they touch exist.
		PlanStatusChangedObserver.addListener(this);
		return getContentView();
	}

	@Override
	void initViews() {
		tab.setOnTabSelectedListenner(new Tabs.OnTabSelectedListenner() {

			@Override
			public void OnTabSelect(int tabSelected) {
				// Each selection refetches from the server, so switching back to a tab reloads it.
				switch (tabSelected) {
				case 0:
					fl_joined.setVisibility(View.GONE);
					fl_relative.setVisibility(View.VISIBLE);
					fetchRelative();
					break;

				case 1:
					fl_joined.setVisibility(View.VISIBLE);
					fl_relative.setVisibility(View.GONE);
					fechPlanList();
					break;
				}
			}

		});

		tab.setOnItemListenner(new Tabs.OnItemSwithedListenner() {

			@Override
			public void OnUnswitch(View viewUnselected, int index) {
				viewUnselected.findViewById(R.id.line).setVisibility(
						View.INVISIBLE);
			}

			@Override
			public void OnSwitch(View viewSelected, int index) {
				viewSelected.findViewById(R.id.line)
						.setVisibility(View.VISIBLE);
			}

			@Override
			public void OnInit(View itemView, int index) {
				((TextView) itemView.findViewById(R.id.tv)).setText(titles[index]);
			}
		});

		tab.init(titles, R.layout.tabs_invite_to_club);
		tab.select(0);

		// ID 100 marks the add button. Any other ID is an event index set in fechPlanList.
		BtnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = v.getId();
				if (index == 100) {
					// spotsIndex is 0 unless exec's response has already arrived with a sports
					// item.
					jumpTo(new CreatePlanFMv3(userID, PlanFMv3.this, null,spotsIndex));
				} else {
					// Enabled events open their detail screen; others open the event form.
					if (eventEnableList[index]) {
						jumpTo(new SupplyDetailFM(userID, eventIDList[index],
								true));
					} else {
						jumpTo(new SupplyEventFM(userID, eventIDList[index]));
					}
				}
			}
		};
	}

	private View.OnClickListener BtnClick;

	protected void fetchRelative() {
		MyRelatedPlanRequestv3 re = new MyRelatedPlanRequestv3(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyRelativePlan data = MyRelatedPlanRequestv3.parse(response);
						// An empty result shows the no_relative placeholder instead of the list.
						if (data.getPlanList().size() > 0) {
							lv_relative
									.setAdapter(new PlanListAdapterv3(
											"myRelative",
											mContext, data, null, userID,
											null, null, true, false, false,
											null, null, null));
							lv_relative.setVisibility(View.VISIBLE);
							no_relative.setVisibility(View.GONE);
						} else {
							lv_relative.setVisibility(View.GONE);
							no_relative.setVisibility(View.VISIBLE);
						}
					}
				}, null, userID, "1");

		mContext.mQueue.add(re);
	}

	@Override
	public void fechPlanList() {
		MyJoinedPlanListRequestv3 re = new MyJoinedPlanListRequestv3(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Clearing first keeps repeated fetches from stacking buttons; the add
						// button is always re-added first.
						ll_btns.removeAllViews();
						// add
						View add_btn = View.inflate(mContext,R.layout.item_btn_my_plan, null);
						((SmartImageView) add_btn.findViewById(R.id.iv)).setImageResource(R.drawable.add_plan_v2);
						((TextView) add_btn.findViewById(R.id.tv)).setText("加计划");
						add_btn.setId(100);
						add_btn.setOnClickListener(BtnClick);
						ll_btns.addView(add_btn);
						MyJoinedPlan data = MyJoinedPlanListRequestv3.parse(response);
						List<ThisDayEvent> events = data.getEvent();
						if (events.size() > 0) {
							// The arrays have one slot per event, including events without info.
							// This keeps a button's ID equal to its event's position. For example,
							// with three events where the second has null info, buttons get IDs 0
							// and 2, and slot 1 stays false/null.
							eventEnableList = new boolean[events.size()];
							eventIDList = new String[events.size()];
							for (int i = 0; i < events.size(); i++) {
								ThisDayEventInfo info = events.get(i)
										.getEventInfo();
								if (info != null) {
									View btn = View.inflate(mContext,
											R.layout.item_btn_my_plan, null);
									((SmartImageView) btn.findViewById(R.id.iv))
											.setImageUrl(
													info.getEventButton(),
													R.drawable.bg_gray);
									((TextView) btn.findViewById(R.id.tv))
											.setText(info.getButtonTxt());
									btn.setId(i);
									eventEnableList[i] = events.get(i).isEventState();
									eventIDList[i] = info.getEventID();
									btn.setOnClickListener(BtnClick);
									ll_btns.addView(btn);
								}
							}
						}
						// The list adapter is given the whole response object, not just data_list.
						List<Plan> data_list = data.getPlanList();
						if (data_list.size() > 0) {
							lv_joined
									.setAdapter(new PlanListAdapterv3(
											"myJoined",
											mContext, data, null, userID, null,
											null, true, false, false, null,
											null, null));
							lv_joined.setVisibility(View.VISIBLE);
							no_joined.setVisibility(View.GONE);
						} else {
							lv_joined.setVisibility(View.GONE);
							no_joined.setVisibility(View.VISIBLE);
						}
					}
				}, null, userID, "1");
		mContext.mQueue.add(re);
	}
	

	@Override
	void initEvents() {
	}

	@Override
	public void exec() {
		UserSportsItemRequest re = new UserSportsItemRequest(
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						List<String> list = UserSportsItemRequest
								.parse(response);
						if (list.size() > 0) {
							// Only the first returned sports item is used; it must be a numeric
							// string or parseInt throws.
							spotsIndex=Integer.parseInt(list.get(0));
						}
					}
				}, null, userID);
		mContext.mQueue.add(re);
	}
	@Override
	public String getTitle() {

		return "计划";
	}

	@Override
	public void onDestroyView() {
		// Unregister before the base class tears the view down.
		PlanStatusChangedObserver.removeListener(this);
		super.onDestroyView();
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
	public boolean showBottomBar() {
		return true;
	}

	@Override
	public void onFragmentResume() {
	}

	@Override
	public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {
		// Only the joined list is updated, using the position across all plans. Nothing is done
		// until fechPlanList has set the joined adapter.
		PlanListAdapterv3 adapter = (PlanListAdapterv3) lv_joined.getAdapter();
		if (adapter == null) {
			return;
		}
		adapter.getList().remove(positionInAll);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void notifyIJoined(int position) {
		// Only acts while the related tab is showing. A plan the user has joined is removed from
		// the invited list at that position.
		if (fl_relative.getVisibility() == View.VISIBLE) {
			PlanListAdapterv3 adapter = (PlanListAdapterv3) lv_relative
					.getAdapter();
			adapter.getList().remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
