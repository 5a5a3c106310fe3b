/*
 * Shows a list of sports plans and fetches further pages of them on demand. The constructor takes
 * its rows from the given PlanListData if there is one, and otherwise from the given list.
 * onLoading picks a request type by the `from` string ("found", "myJoined", "myRelative" or
 * "club"). On success it replaces `data` with the parsed page, appends that page's plans to the
 * same list and refreshes the view. hasNextPage reads the end flag of the most recent `data`.
 * setDataToConvertView fills one row using display flags fixed at construction, and a tap on the
 * row opens a plan detail fragment.
 */
package me.android.sportsland.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.FoundPlanPost;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.PlanListData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.PlanDetailFMv3;
import me.android.sportsland.request.ClubPlanListRequestv3;
import me.android.sportsland.request.FoundPlanRequestv2;
import me.android.sportsland.request.FoundPlanRequestv3;
import me.android.sportsland.request.MyJoinedPlanListRequestv3;
import me.android.sportsland.request.MyRelatedPlanRequestv3;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.ConerRadiusSIV;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanListAdapterv3 extends BaseLoadingAdapter {
	private MainActivity mContext;
	/**
	 * The rows on screen. Every loaded page is appended to this same instance, so when the
	 * caller's list was used, that list grows too.
	 */
	private List<Plan> list;
	/**
	 * The latest page response. It is replaced, not merged, on each successful load. While it is
	 * null, hasNextPage returns false, so an adapter built from a bare list never pages.
	 */
	private PlanListData data;
	/**
	 * The last page number requested. It starts at 1, so the first onLoading asks for page 2.
	 */
	private int page;
	private FoundPlanRequestv3 request;

	/**
	 * Only the "found" branch builds this request body.
	 */
	private FoundPlanPost fp;
	private String pickDate;
	private List<String> sports;
	private String userID;
	private String from;

	/**
	 * These display flags and the club fields are fixed for the adapter's lifetime. clubName and
	 * clubImg are read only when `from` is "club".
	 */
	private boolean yellowDate;
	private boolean showInvite;
	private boolean showDist;
	private String clubName;
	private String clubImg;
	private String clubID;

	/**
	 * Parsed once here, not on every row bind.
	 */
	private int color_yellow;
	private int color_black;

	public PlanListAdapterv3(String from, MainActivity mContext,
			PlanListData result, List<Plan> list, String userID,
			List<String> sports, String pickDate, boolean yellowDate,
			boolean showInvite, boolean showDist, String clubName,
			String clubImg, String clubID) {
		this.mContext = mContext;
		this.data = result;
		this.userID = userID;
		// When a PlanListData is supplied, its plan list wins and the `list` argument is ignored.
		if (data != null) {
			this.list = data.getPlanList();
		} else {
			this.list = list;
		}
		this.sports = sports;
		this.pickDate = pickDate;
		this.page = 1;
		this.from = from;

		this.yellowDate = yellowDate;
		this.showInvite = showInvite;
		this.showDist = showDist;
		this.clubName = clubName;
		this.clubImg = clubImg;
		this.clubID = clubID;
		color_yellow = Color.parseColor("#FFAD00");
		color_black = Color.parseColor("#222222");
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
		// The page number advances before the request is sent. A failed request rolls it back, but
		// it stays advanced when no branch matches or the request body cannot be built.
		page++;
		if ("found".equals(from)) {
			fp = new FoundPlanPost();
			fp.setPageNumber(String.valueOf(page));
			fp.setSportsDate(pickDate);
			fp.setSportsItem(sports);
			fp.setUserID(userID);
			// The bean is serialized with fastjson and re-read as an org.json JSONObject, because
			// the request takes an org.json body.
			String jsonString = JSON.toJSONString(fp);
			try {
				JSONObject json = new JSONObject(jsonString);
				request = new FoundPlanRequestv3(json,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// Assigning `data` here is what moves hasNextPage forward: once
								// the page's end flag is set, no more loads are offered.
								data = FoundPlanRequestv2.parse(response);
								list.addAll(data.getPlanList());
								PlanListAdapterv3.this.notifyDataSetChanged();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// Rolling back means the next load asks for the same page again
								// rather than skipping it.
								page--;
							}
						});
				mContext.mQueue.add(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("myJoined".equals(from)) {
			MyJoinedPlanListRequestv3 re = new MyJoinedPlanListRequestv3(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							data = MyJoinedPlanListRequestv3.parse(response);
							list.addAll(data.getPlanList());
							PlanListAdapterv3.this.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					}, userID, String.valueOf(page));
			mContext.mQueue.add(re);
		} else if ("myRelative".equals(from)) {
			MyRelatedPlanRequestv3 re = new MyRelatedPlanRequestv3(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							data = MyRelatedPlanRequestv3.parse(response);
							list.addAll(data.getPlanList());
							PlanListAdapterv3.this.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					}, userID, String.valueOf(page));
			mContext.mQueue.add(re);
		} else if ("club".equals(from)) {
			ClubPlanListRequestv3 re = new ClubPlanListRequestv3(
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							data = ClubPlanListRequestv3.parse(response);
							list.addAll(data.getPlanList());
							PlanListAdapterv3.this.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							page--;
						}
					}, userID, clubID, String.valueOf(page));
			mContext.mQueue.add(re);
		}
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_plan_v3;
	}

	@Override
	public void setDataToConvertView(final int position, View view,
			ViewGroup parent) {
		TextView tv_date = ViewHolder.get(view, R.id.tv_date);
		TextView tv_title = ViewHolder.get(view, R.id.tv_title);
		TextView tv_dist = ViewHolder.get(view, R.id.tv_dist);
		View tv_invited = ViewHolder.get(view, R.id.tv_invited);
		View ll_club = ViewHolder.get(view, R.id.ll_club);
		ConerRadiusSIV iv_club = ViewHolder.get(view, R.id.iv_club);
		View iv_club_cert = ViewHolder.get(view, R.id.iv_club_cert);
		TextView tv_club = ViewHolder.get(view, R.id.tv_club);
		CircleImageView civ = ViewHolder.get(view, R.id.civ);
		ImageView iv_sport = ViewHolder.get(view, R.id.iv_sport);
		TextView tv_time = ViewHolder.get(view, R.id.tv_time);
		TextView tv_people = ViewHolder.get(view, R.id.tv_people);
		TextView tv_money = ViewHolder.get(view, R.id.tv_money);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);

		final Plan plan = list.get(position);

		// The date colour is set on every bind in both branches, so a recycled row never keeps a
		// stale colour.
		if (yellowDate) {
			tv_date.setTextColor(color_yellow);
		} else {
			tv_date.setTextColor(color_black);
		}

		tv_date.setText("【" + CommonUtils.computePlanDate(plan.getSportsDate())
				+ "】");

		String planTitle = plan.getPlanTitle();
		// A title that is blank after trimming falls back to a string resource named "s" plus the
		// sport type, followed by the matching SPORTS_TITLES entry. For example, sport type 3
		// looks up string/s3 and appends SPORTS_TITLES[3]. If no such resource exists, the
		// identifier is 0 and the blank title is kept. The trim call needs a non-null title.
		if (TextUtils.isEmpty(planTitle.trim())) {
			Resources resources = mContext.getResources();
			int indentify = resources.getIdentifier(mContext.getPackageName()
					+ ":string/s" + plan.getSportsType(), null, null);
			if (indentify > 0) {
				planTitle = resources.getString(indentify)
						+ Constants.SPORTS_TITLES[plan
								.getSportsType()];
			}
		}

		tv_title.setText(planTitle);

		if (showInvite) {
			tv_invited.setVisibility(View.VISIBLE);
		} else {
			tv_invited.setVisibility(View.GONE);
		}

		// The distance is shown only when the flag is on and both the device position and the plan
		// position are known.
		if (showDist && plan.getSportsPosition() != null
				&& Constants.POSITION != null) {
			tv_dist.setVisibility(View.VISIBLE);
			tv_dist.setText(CommonUtils.computeDistatce(Constants.POSITION,
					plan.getSportsPosition()));
		} else {
			tv_dist.setVisibility(View.GONE);
		}

		Club clubInfo = plan.getClubInfo();

		// "user" plans hide the club strip, and "club" plans show it.
		if (plan.getPlanType().equals("user")) {
			ll_club.setVisibility(View.GONE);
		} else if (plan.getPlanType().equals("club")) {
			ll_club.setVisibility(View.VISIBLE);
			// Only a cert value of "1" shows the badge. Otherwise INVISIBLE keeps its space, so
			// the layout does not shift.
			if (clubInfo.getClubCert() != null
					&& clubInfo.getClubCert().equals("1")) {
				iv_club_cert.setVisibility(View.VISIBLE);
			} else {
				iv_club_cert.setVisibility(View.INVISIBLE);
			}
			// Inside a club's own list, the name and image passed to the adapter are used instead
			// of each plan's embedded club info.
			if ("club".equals(this.from)) {
				iv_club.setImageUrl(clubImg, R.drawable.club_avatar);
				tv_club.setText(clubName + "俱乐部的计划");
			} else {
				iv_club.setImageUrl(clubInfo.getClubImg(),
						R.drawable.club_avatar);
				tv_club.setText(clubInfo.getClubName() + "俱乐部");
			}
		}

		UserInfoOfSL planCreator = plan.getPlanCreator();
		civ.setImageUrl(planCreator.getUserImg(), R.drawable.default_avatar);

		// The sport type must be a valid index into the icon array.
		iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
		String sportsDate = plan.getSportsDate();

		// Assumes a "yyyy-MM-dd…" date string: characters 5–6 give the month and 8–9 the day,
		// followed by the plan's time. A shorter string throws StringIndexOutOfBoundsException.
		tv_time.setText(sportsDate.subSequence(5, 7) + "月"
				+ sportsDate.substring(8, 10) + "号  " + plan.getSportsTime());
		// An empty limit or "0" means no cap, so only the count shows. For example, 3 joined with
		// limit "10" shows "3/10人", while with limit "0" it shows "3人".
		if (!TextUtils.isEmpty(plan.getPlanUserLimit())
				&& !plan.getPlanUserLimit().equals("0")) {
			tv_people
					.setText(plan.getUserCounts() + "/" + plan.getPlanUserLimit()
							+ "人");
		} else {
			tv_people.setText(plan.getUserCounts() + "人");
		}
		// An empty cost or "0" both display as free.
		if (!TextUtils.isEmpty(plan.getPlanCost())
				&& !plan.getPlanCost().equals("0")) {
			tv_money.setText(plan.getPlanCost() + "元");
		} else {
			tv_money.setText("无费用");
		}
		tv_loc.setText(plan.getPlanLocation());

		// The listener is replaced on every bind, so a recycled row opens the plan now at this
		// position. The position is passed twice to the fragment.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new PlanDetailFMv3(userID, plan.getPlanID(),
						position, position, from));
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return data != null && !data.isEnd();
	}

}
