/*
 * Lists activity plans in one of two modes. With null data it shows the given planList as a fixed
 * list and never pages. With data it starts from that page, and when from is "activityList" each
 * onLoading fetches the next page, appends its plans and refreshes, with hasNextPage following the
 * newest page's end flag. Each row shows the club, date, location or distance, cost and sport, and
 * opens the plan detail on tap.
 */
package me.android.sportsland.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.ActivityListData;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.request.ActivityListRequestv4;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class IndexActivityAdapter extends BaseLoadingAdapter {

	private MainActivity mContext;
	private String userID;
	private String courseState;
	private String from;
	private List<Plan> list;
	private ActivityListData data;
	private int page;

	public IndexActivityAdapter(String userID, MainActivity mContext,
			List<Plan> planList, String courseState, String from,
			ActivityListData data) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.courseState = courseState;
		this.from = from;

		// page and data are set only in the paged mode; hasNextPage checks data for null, so the
		// fixed mode reports no more pages.
		if (data == null) {
			list = planList;
		} else {
			list = data.getPlanList();
			this.data = data;
			page = 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Any other from value makes loading a no-op.
		if ("activityList".equals(from)) {
			// Bumped before the request and stepped back in the error listener, so a failed load
			// retries the same page.
			page++;
			ActivityListRequestv4 r = new ActivityListRequestv4(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							data = ActivityListRequestv4.parse(response);
							list.addAll(data.getPlanList());
							notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					}, userID, String.valueOf(page));
			mContext.mQueue.add(r);
		}
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_index_plan;
	}

	@Override
	public void setDataToConvertView(final int position, View view,
			ViewGroup parent) {
		TextView tv_title = ViewHolder.get(view, R.id.tv_title);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
		TextView tv_date = ViewHolder.get(view, R.id.tv_date);
		TextView tv_money = ViewHolder.get(view, R.id.tv_money);
		TextView tv_club = ViewHolder.get(view, R.id.tv_club);
		TextView tv_sport = ViewHolder.get(view, R.id.tv_sport);

		final Plan plan = list.get(position);

		String clubName = plan.getClubName();

		if (TextUtils.isEmpty(clubName)) {
			tv_club.setText("个人计划");
		} else {
			tv_club.setText(clubName + "俱乐部");
		}

		String date = plan.getSportsDate();

		// Reads characters 5–6 and 8–9 of the date string as month and day, which assumes a
		// four-digit year followed by a two-digit month and day with one separator each; a shorter
		// string makes substring throw.
		tv_date.setText(date.subSequence(5, 7) + "月"
				+ date.substring(8, 10) + "号 "
				+ plan.getSportsTime());

		// With courseState "2" the city is always shown; otherwise the distance is shown when both
		// positions exist, falling back to the city.
		if ("2".equals(courseState)) {
			tv_loc.setText(plan.getPlanCity());
		} else {
			if (plan.getSportsPosition() == null || Constants.POSITION == null) {
				tv_loc.setText(plan.getPlanCity());
			} else {
				tv_loc.setText(CommonUtils.computeDistatce(Constants.POSITION,
						plan.getSportsPosition()));
			}
		}

		String planCost = plan.getPlanCost();

		// Both an empty cost and "0" show the free label; any other value is shown with a
		// per-person suffix.
		if (TextUtils.isEmpty(planCost) || "0".equals(planCost)) {
			tv_money.setText("免费");
		} else {
			tv_money.setText(planCost + "元/人");
		}
		tv_sport.setText(Constants.SPORTS_TITLES_map.get(plan.getSportsType()));
		tv_title.setText(plan.getPlanTitle());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row position fills two of the detail screen's arguments, and from is passed
				// along with them.
				mContext.add(new PlanDetailFMv3(userID, plan.getPlanID(),
						position, position, from));
			}
		});
	}

	@Override
	public boolean hasNextPage() {
		return data == null ? false : !data.isEnd();
	}
}
