/*
 * Turns a paged list of found sports plans into list rows and fetches further pages when the list
 * asks for more. The constructor takes page 1 from a response that has already been parsed. It
 * keeps the filter values (date, sports, user ID), and onLoading sends them again with each later
 * page number. Each response replaces the stored result, whose end flag drives hasNextPage, and
 * adds its plans to the shared list before the view is refreshed. setDataToConvertView fills a
 * recycled row from one Plan, rebuilds its avatar strip from scratch and opens the plan's detail
 * screen on tap.
 */
package me.android.sportsland.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.FoundPlanPost;
import me.android.sportsland.bean.FoundPlanResponse;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.request.FoundPlanRequestv2;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundPlanListAdapter extends BaseLoadingAdapter {
	/**
	 * This is the response's own contents list, also returned by getList. Later pages are appended
	 * to it in place, so callers holding the reference see the new rows.
	 */
	private List<Plan> list;
	private MainActivity mContext;
	/**
	 * Last page number requested. It starts at 1 because the constructor's response is page 1, and
	 * it is rolled back when a request fails so the next load asks for the same page again.
	 */
	private int page;
	private String date;
	private List<String> sports;
	/**
	 * Latest parsed response. After construction only its end flag and its contents are read.
	 */
	private FoundPlanResponse result;
	private int padding;
	private String userID;
	/**
	 * Layout params created once and shared by every avatar added in setDataToConvertView: 26dp
	 * square for the circular background and 22dp square for the image inside it.
	 */
	private LinearLayout.LayoutParams layout_bg;
	private LinearLayout.LayoutParams layout_img;

	public FoundPlanListAdapter(MainActivity mContext, FoundPlanResponse result,
	        String userID, String date, List<String> sports) {
		this.mContext = mContext;
		this.list = result.getContents();
		this.result = result;
		this.date = date;
		this.sports = sports;
		this.page = 1;
		this.userID = userID;
		padding = DisplayUtils.dip2px(mContext, 6);
		layout_bg = new LinearLayout.LayoutParams(
		        DisplayUtils.dip2px(mContext, 26),
		        DisplayUtils.dip2px(mContext, 26));
		layout_img = new LinearLayout.LayoutParams(
		        DisplayUtils.dip2px(mContext, 22),
		        DisplayUtils.dip2px(mContext, 22));
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public List<Plan> getList() {
		return list;
	}

	@Override
	public void onLoading() {
		// Incremented before the request is built, so the post carries the next page number: the
		// first load sends 2.
		page++;
		FoundPlanPost fp = new FoundPlanPost();
		fp.setPageNumber(String.valueOf(page));
		fp.setSportsDate(date);
		fp.setSportsItem(sports);
		fp.setUserID(userID);
		// The bean is serialized with fastjson and parsed again into an org.json object because
		// the request constructor takes a JSONObject.
		String jsonString = JSON.toJSONString(fp);
		try {
			JSONObject json = new JSONObject(jsonString);
			FoundPlanRequestv2 request = new FoundPlanRequestv2(
			        json, new Response.Listener<JSONObject>() {
				        @Override
				        public void onResponse(JSONObject response) {
				        	// Replaces the stored result so that hasNextPage reflects the end flag
				        	// of the page just loaded.
				        	result = FoundPlanRequestv2.parse(response);
					        list.addAll(result.getContents());
					        notifyDataSetChanged();
				        }
			        }, new Response.ErrorListener() {
				        @Override
				        public void onErrorResponse(VolleyError error) {
					        // Undoes the earlier increment, so page again names the last page that
					        // loaded.
					        page--;
				        }
			        });
			mContext.mQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getConvertViewRsc(int position) {

		return R.layout.lv_plan_found;
	}

	@Override
	public void setDataToConvertView(final int position, View view,
	        ViewGroup parent) {
		SmartImageView iv_sport = ViewHolder.get(view, R.id.iv_sport);
		View iv_club = ViewHolder.get(view, R.id.iv_club);
		TextView tv_time = ViewHolder.get(view, R.id.tv_time);
		TextView tv_dist = ViewHolder.get(view, R.id.tv_dist);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
		LinearLayout ll_icons = ViewHolder.get(view, R.id.ll_icons);
		LinearLayout ll_notice = ViewHolder.get(view, R.id.ll_notice);
		TextView tv_member = ViewHolder.get(view, R.id.tv_member);
		TextView tv_notice = ViewHolder.get(view, R.id.tv_notice);
		final Plan plan = list.get(position);
		// getSportsType must be a valid index into
		// SPORTS_ICONS_UNCHECKED. Otherwise the array lookup throws.
		iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
		// Distance is set only when both the plan's position and the current position are known;
		// otherwise tv_dist is not touched in this bind.
		if (plan.getSportsPosition() != null && Constants.POSITION != null) {
			tv_dist.setText(CommonUtils.computeDistatce(
			        plan.getSportsPosition(), Constants.POSITION));
		}
		String sportsTime = plan.getSportsTime();
		tv_time.setText(sportsTime);

		String planLocation = plan.getPlanLocation();
		tv_loc.setText(planLocation);
		tv_member.setText(new StringBuilder(String.valueOf(plan
		        .getUserCounts())).append("人参加").toString());
		// The notice block is hidden for a null or empty message and shown again otherwise,
		// because recycled rows may carry either state.
		if (TextUtils.isEmpty(plan.getPlanMsg())) {
			ll_notice.setVisibility(View.GONE);
		} else {
			ll_notice.setVisibility(View.VISIBLE);
			tv_notice.setText(plan.getPlanMsg());
		}
		// Rows are recycled, so avatar views added for an earlier plan are removed before this
		// plan's avatars are added.
		ll_icons.removeAllViews();

		// Counts avatars added to the strip. The creator counts as one, and friends are added only
		// while the count is below 6, so at most six avatars appear.
		int length = 0;
		// creator posts
		{
			if (plan.getPlanType().equals("club")) {
				iv_club.setVisibility(View.VISIBLE);
			} else {
				iv_club.setVisibility(View.GONE);
			}
			RelativeLayout icon_lay = new RelativeLayout(mContext);
			CircleImageView icon = new CircleImageView(mContext);
			// The creator's avatar is added only when the creator has a non-empty user ID, and it
			// gets the yellow background; friends get gray.
			if (!TextUtils.isEmpty(plan.getPlanCreator().getUserID())) {
				icon_lay.setBackgroundResource(R.drawable.bg_circle_yellow);

				icon_lay.setLayoutParams(layout_bg);
				icon_lay.setGravity(Gravity.CENTER);

				icon.setLayoutParams(layout_img);
				icon.setImageUrl(plan.getPlanCreator().getUserImg(),
				        R.drawable.default_avatar);
				icon_lay.addView(icon);
				ll_icons.addView(icon_lay);
				length++;
			}
		}

		// participant posts
		{
			List<UserInfo> users = plan.getFriends();
			if (users != null) {
				for (UserInfo user : users) {
					// A friend whose ID equals the creator's is skipped so the creator is not
					// shown twice. Once the cap of six is reached the loop keeps going but adds
					// nothing.
					if (length < 6
					        && !user.getUserID().equals(
					                plan.getPlanCreator().getUserID())) {
						RelativeLayout icon_lay1 = new RelativeLayout(mContext);
						icon_lay1
						        .setBackgroundResource(R.drawable.bg_circle_gray);

						icon_lay1.setLayoutParams(layout_bg);
						icon_lay1.setGravity(Gravity.CENTER);
						CircleImageView icon1 = new CircleImageView(mContext);
						icon1.setLayoutParams(layout_img);
						icon1.setImageUrl(user.getUserImg(),
						        R.drawable.default_avatar);
						icon_lay1.addView(icon1);

						length++;
						// 间隔
						View v = new View(mContext);
						// LayoutParams for horizontal layouts:
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						        padding,
						        ViewGroup.LayoutParams.WRAP_CONTENT);
						v.setLayoutParams(params);
						// A blank view of width padding (6dp) goes in before each friend's avatar,
						// so the strip reads creator, gap, friend, gap, friend.
						ll_icons.addView(v);

						ll_icons.addView(icon_lay1);
					}

				}
			}

		}
		// The member count text is placed after all the avatars in the strip.
		ll_icons.addView(tv_member);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the detail fragment for this plan, passing the row position along with the
				// user and post IDs.
				mContext.add(new PlanDetailFMv3(userID, plan.getPostID(),
				        position, 0, null));
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Depends only on the end flag of the most recently loaded response.
		return !result.isEnd();
	}

}
