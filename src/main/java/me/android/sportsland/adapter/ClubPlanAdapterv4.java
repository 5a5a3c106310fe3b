/*
 * Lists a club's activity plans with date, sport, cost, people limit, place and a joined mark.
 * Tapping a row opens that plan's detail screen. Title, cost and limit each get a fallback text
 * when the plan leaves them empty.
 */
package me.android.sportsland.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.util.Constants;

public class ClubPlanAdapterv4 extends BaseAdapter {

	private MainActivity mContext;
	private ArrayList<Plan> list;
	private String userID;

	public ClubPlanAdapterv4(String userID, MainActivity mContext, ArrayList<Plan> listPlan) {
		this.mContext = mContext;
		this.list = listPlan;
		this.userID = userID; 
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(mContext, R.layout.lv_club_activity, null);
		}

		TextView tv_title = ViewHolder.get(view, R.id.tv_title);
		TextView tv_sport = ViewHolder.get(view, R.id.tv_sport);
		TextView tv_date = ViewHolder.get(view, R.id.tv_date);
		TextView tv_money = ViewHolder.get(view, R.id.tv_money);
		TextView tv_people = ViewHolder.get(view, R.id.tv_people);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
		View iv_joined = ViewHolder.get(view, R.id.iv_joined);

		final Plan plan = list.get(position);

		String date = plan.getSportsDate();
		// Takes characters 5-6 as the month and 8-9 as the day, so the date must be at least ten
		// characters long in a year-month-day layout with one-character separators; the time goes
		// after a space.
		tv_date.setText(date.subSequence(5, 7) + "月" + date.substring(8, 10) + "号 " + plan.getSportsTime());

		String planCost = plan.getPlanCost();
		// An empty or "0" cost shows "免费" (free); any other amount gets "元" appended.
		if (TextUtils.isEmpty(planCost) || "0".equals(planCost)) {
			tv_money.setText("免费");
		} else
			tv_money.setText(planCost + "元");

		// sportsType must be a numeric string, because Integer.valueOf throws on anything else.
		tv_sport.setText(Constants.SPORTS_TITLES_map.get(Integer.valueOf(plan.getSportsType())));
		String planTitle = plan.getPlanTitle();
		if (TextUtils.isEmpty(planTitle)) {
			tv_title.setText("快来参加活动");
		} else
			tv_title.setText(planTitle);

		String limit = plan.getPlanUserLimit();
		// An empty or "0" limit shows "不限" (no limit); any other count gets "人" appended.
		if (TextUtils.isEmpty(limit) || "0".equals(limit)) {
			tv_people.setText("不限");
		} else
			tv_people.setText(limit + "人");
		
		tv_loc.setText(plan.getPlanLocation());
		
		// Both branches set the mark, so a recycled row does not keep the previous plan's state.
		if (plan.getIsJoin()) {
			iv_joined.setVisibility(View.VISIBLE);
		} else 
			iv_joined.setVisibility(View.GONE);
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position is passed for two parameters, together with the fixed "club"
				// string.
				mContext.add(new PlanDetailFMv3(userID, plan.getPlanID(), position, position, "club"));
			}
		});

		return view;
	}


}
