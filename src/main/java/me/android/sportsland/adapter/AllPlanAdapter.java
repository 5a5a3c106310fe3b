/*
 * Backs a paged list in which each row is one day holding that day's plans. The first page comes
 * in through the constructor. onLoading requests the next page number, appends its days to the
 * same list and replaces data, so hasNextPage follows the end flag of the newest page. Each row
 * shows either a today marker or the day and month, coloured by whether the date is ahead or
 * behind. It then rebuilds its plan views, with dividers between them and click handlers that open
 * the plan detail.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.AllPlanData;
import me.android.sportsland.bean.OneDayPlans;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.request.AllPlanListRequest;
import me.android.sportsland.util.Constants;

/**
 * 按日期分组展示所有计划的分页适配器
 * 
 */
public class AllPlanAdapter extends BaseLoadingAdapter {

	private List<OneDayPlans> list;
	private MainActivity mContext;
	private String userID;
	/**
	 * Today's date in yyyy-MM-dd, fixed at construction and compared as text with each day's
	 * sportsDate.
	 */
	private String today;
	/**
	 * The last page requested; it starts at 1 because the constructor receives the first page.
	 */
	private int page;
	private AllPlanData data;
	/**
	 * Shared layout params for the dividers: full width and 1 pixel high.
	 */
	private LinearLayout.LayoutParams line_layout;

	public AllPlanAdapter(MainActivity mContext, String userID, AllPlanData data) {
		this.mContext = mContext;
		this.data = data;
		this.list = data.getContents();
		this.page = 1;
		this.userID = userID;

		Date date = new Date();
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		today = fm_dates.format(date);

		line_layout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// The page is incremented before the request is built so that the request asks for the
		// following page.
		page = page + 1;

		AllPlanListRequest all = new AllPlanListRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Replacing data means hasNextPage reflects only the newest page's end
						// flag. Its contents are appended to list, which is the same list object
						// taken from the first page.
						data = AllPlanListRequest.parse(response);
						list.addAll(data.getContents());
						notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The page was not loaded, so the next attempt asks for it again.
						page = page - 1;
					}
				},userID, String.valueOf(page));

		mContext.mQueue.add(all);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_all_plan;
	}

	@Override
	public void setDataToConvertView(final int position, View convertView,
			ViewGroup parent) {

		TextView tv_today = ViewHolder.get(convertView, R.id.tv_today);
		TextView tv_month = ViewHolder.get(convertView, R.id.tv_month);
		TextView tv_day = ViewHolder.get(convertView, R.id.tv_day);
		View rl_no_today = ViewHolder.get(convertView, R.id.rl_no_today);
		LinearLayout ll_plans = ViewHolder.get(convertView, R.id.ll_plans);

		// Both date views are hidden first, because a recycled row keeps the visibility it had for
		// the day it last showed.
		tv_today.setVisibility(View.INVISIBLE);
		rl_no_today.setVisibility(View.INVISIBLE);
		
		final OneDayPlans oneDay = list.get(position);
		
		if(oneDay.getSportsDate().equals(today))
			tv_today.setVisibility(View.VISIBLE);
		else{
			rl_no_today.setVisibility(View.VISIBLE);
			// With the yyyy-MM-dd layout, substring(8) gives the two day digits and substring(5,
			// 7) the two month digits.
			tv_day.setText(oneDay.getSportsDate().substring(8));
			tv_month.setText(oneDay.getSportsDate().substring(5, 7) + "月");
			// Fixed-width, zero-padded dates sort as text in date order, so a positive compareTo
			// means a future day, shown in yellow; past days are black.
			if(oneDay.getSportsDate().compareTo(today) > 0){
				tv_day.setTextColor(yellow);
				tv_month.setTextColor(yellow);
			}else{
				tv_day.setTextColor(black);
				tv_month.setTextColor(black);
			}
		}
		
		// A recycled row still holds plan views from its earlier binding; clearing them first
		// stops plans from piling up.
		ll_plans.removeAllViews();
		
		final List<Plan> plans = oneDay.getSportsDetail();
		for (int i = 0; i < plans.size(); i++) {
			// j captures the plan's index within the day for the click handler, next to the row
			// position.
			final int j = i;
			final Plan plan = plans.get(i);
			
			View v = View.inflate(mContext, R.layout.lv_all_plan_one_plan,
					null);
			View iv_club = v.findViewById(R.id.iv_club);
			View iv_complete = v.findViewById(R.id.iv_complete);
			SmartImageView iv_sport = (SmartImageView) v
					.findViewById(R.id.iv_sport);
			TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
			TextView tv_loc = (TextView) v.findViewById(R.id.tv_loc);
			TextView tv_user = (TextView) v.findViewById(R.id.tv_user);
			TextView tv_pic = (TextView) v.findViewById(R.id.tv_pic);
			TextView tv_like = (TextView) v.findViewById(R.id.tv_like);
			TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);

			if (plan.getPlanType().equals("user"))
				iv_club.setVisibility(View.GONE);
			else
				iv_club.setVisibility(View.VISIBLE);

			if (plan.isPlanClose())
				iv_complete.setVisibility(View.VISIBLE);
			else
				iv_complete.setVisibility(View.INVISIBLE);

			// sportsType must be an index into SPORTS_ICONS_UNCHECKED; otherwise the array
			// access throws.
			iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
			tv_time.setText(plan.getSportsTime());
			tv_loc.setText(plan.getPlanLocation());
			tv_user.setText(String.valueOf(plan.getUserCounts()));
			tv_like.setText(String.valueOf(plan.getPlanLikeCount()));
			tv_pic.setText(String.valueOf(plan.getPlanShowCount()));
			tv_comment.setText(String.valueOf(plan.getPlanCommentCount()));

			View line = new View(mContext);
			line.setLayoutParams(line_layout);
			line.setBackgroundColor(Color.parseColor("#cacaca"));

			v.setOnClickListener(new View.OnClickListener() {
					@Override
				public void onClick(View v) {
					// Opens the detail screen for this plan, passing the day's row position and
					// the plan's index within that day.
					mContext.add(new PlanDetailFMv3(userID, plan.getPostID(), position, j,
							null));
					}
				});

			ll_plans.addView(v);
			// A divider follows every plan, and the trailing one is removed after the loop. One
			// plan gives two children, so its divider is dropped, while an empty day adds nothing.
			ll_plans.addView(line);
		}
		// 去掉最后一条分割线
		if(ll_plans.getChildCount() > 1)
			ll_plans.removeViewAt(ll_plans.getChildCount() - 1);
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return !data.isEnd();
	}
	
	/**
	 * Text colours for future and past day labels in setDataToConvertView.
	 */
	int yellow = Color.parseColor("#FFAD00");
	int black = Color.parseColor("#222222");


}
