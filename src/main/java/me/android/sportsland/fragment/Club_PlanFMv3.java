/*
 * Shows a club's plans in a list and, for the club's creator, offers a button that opens plan
 * creation. onCreateView inflates the layout and registers with PlanStatusChangedObserver, which
 * onDestroy undoes. It then binds the views, wires the post button and queues one list request on
 * the activity's shared Volley queue. The response handler either fills the list through
 * PlanListAdapterv3 or hides it and shows the empty-state view instead.
 */
package me.android.sportsland.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.adapter.PlanListAdapterv3;
import me.android.sportsland.bean.ClubPlanList;
import me.android.sportsland.observer.PlanStatusChangedObserver;
import me.android.sportsland.request.ClubPlanListRequestv3;
import me.android.sportsland.titlebar.Action;

public class Club_PlanFMv3 extends BaseFragment implements
		PlanStatusChangedObserver.PlanCancledObserverListner {

	/**
	 * Supplied by the parameterized constructor; it provides both the request queue (mQueue) and
	 * add(), which pushes the plan-creation fragment.
	 */
	private MainActivity mContext;

	private ListView lv;

	/**
	 * Read only in initViews to decide whether the post button is visible.
	 */
	private boolean isCreator;
	private int sportIndex;

	private String userID, clubID, clubImg, clubName;

	private View btn_post, tv_no_plan, view;

	/**
	 * Leaves every field at its default; fechPlanList reads mContext.mQueue, so the view needs an
	 * instance built with the other constructor.
	 */
	public Club_PlanFMv3() {
	}

	public Club_PlanFMv3(MainActivity mContext, String userID, String clubID,
			boolean isCreator, int sportIndex, String clubImg, String clubName) {
		super();
		this.userID = userID;
		this.clubID = clubID;
		this.mContext = mContext;
		this.isCreator = isCreator;
		this.sportIndex = sportIndex;
		this.clubImg = clubImg;
		this.clubName = clubName;
	}

	@Override
	public android.view.View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fm_club_plan_v3, null);
		PlanStatusChangedObserver.addListener(this);
		// Order matters: initViews assigns btn_post, lv and tv_no_plan, which both initEvents and
		// the fetch response dereference.
		initViews();
		initEvents();
		fechPlanList();
		return view;
	}

	public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {

	}

	@Override
	public void onDestroy() {
		PlanStatusChangedObserver.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void initEvents() {

		btn_post.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The creation screen gets the same user, club and sport index, plus a reference
				// to this fragment.
				mContext.add(new CreatePlanFMv3(userID, Club_PlanFMv3.this,
						clubID, sportIndex));
			}
		});

	}

	@Override
	public void initViews() {

		btn_post = view.findViewById(R.id.btn_post);
		lv = (ListView) view.findViewById(R.id.lv);
		tv_no_plan = view.findViewById(R.id.tv_no_plan);

		if (isCreator) {
			btn_post.setVisibility(View.VISIBLE);
		} else {
			btn_post.setVisibility(View.GONE);
		}

	}

	@Override
	public void fechPlanList() {
		ClubPlanListRequestv3 re = new ClubPlanListRequestv3(
				new Response.Listener<String>() {
					public void onResponse(String response) {
						ClubPlanList data = ClubPlanListRequestv3
								.parse(response);

						// Decides between two layouts by plan count: with 3 plans the list shows
						// and the message hides; with 0 plans the list is gone and tv_no_plan is
						// shown.
						if (data.getPlanList().size() > 0) {

							lv.setVisibility(View.VISIBLE);
							tv_no_plan.setVisibility(View.GONE);
							lv.setAdapter(new PlanListAdapterv3("club",
									mContext, data, null, userID, null, null,
									false, false, true, clubName, clubImg,
									clubID));
						} else {
							lv.setVisibility(View.GONE);
							tv_no_plan.setVisibility(View.VISIBLE);
						}
					}
				}, null, userID, clubID, "1"

		);

		// The request runs asynchronously, so the list keeps its inflated state until the response
		// arrives.
		mContext.mQueue.add(re);
	}

	@Override
	public Action[] getActions() {
		return null;
	}

	@Override
	public void exec() {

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
	public void notifyIJoined(int position) {

	}

}
