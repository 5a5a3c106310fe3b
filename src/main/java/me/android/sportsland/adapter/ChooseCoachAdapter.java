/*
 * Shows a club's members in a paged list, each row with a selection mark and a coach badge. The
 * first page comes in through the constructor's ClubMemberData. Each onLoading call asks for the
 * next page number, parses the reply, appends its users to the same list and refreshes the rows.
 * The latest parsed page replaces data, so hasNextPage follows the end flag of the page that
 * arrived last. getList hands out that live list, so callers see both the appended users and each
 * user's check flag.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.ClubMemberData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.ClubCoachesRequestv4;

public class ChooseCoachAdapter extends BaseLoadingAdapter {
	private MainActivity mContext;
	private String userID;
	private String clubID;
	/**
	 * Number of the last page asked for; it starts at 1 because the constructor's data is page 1.
	 */
	private int page;
	private List<UserInfoOfSL> list;
	private ClubMemberData data;

	public ChooseCoachAdapter(MainActivity mContext, String userID, String clubID, ClubMemberData data) {
		this.mContext = mContext;
		this.userID = userID;
		this.clubID = clubID;
		this.data = data;
		this.page = 1;
		
		// Later pages are appended to this same list object, the one held by the first page's
		// data.
		list = data.getUserList();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	public List<UserInfoOfSL> getList() {
		return list;
	}

	@Override
	public void onLoading() {
		// Advanced before the request so it carries the next number, e.g. 1 becomes 2; the error
		// listener steps it back to 1 so a retry asks for page 2 again.
		page ++;
		
		ClubCoachesRequestv4 r = new ClubCoachesRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				data = ClubCoachesRequestv4.parse(response);
				list.addAll(data.getUserList());
				notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page --;
			}
		}, userID, clubID, String.valueOf(page));
		
		mContext.mQueue.add(r);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_coaches;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {
		final SimpleDraweeView civ = ViewHolder.get(view, R.id.civ);
		View iv_coach = ViewHolder.get(view, R.id.iv_coach);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		ImageView iv_select = ViewHolder.get(view, R.id.iv_select);
		
		UserInfoOfSL user = list.get(position);
		
		// Both branches set the mark, so a recycled row never keeps the previous user's state.
		if (user.isCellCheck() == true) {
			iv_select.setImageResource(R.drawable.coach_selected);
		} else
			iv_select.setImageResource(R.drawable.coach_unselected);
		
		// Only "trainer" shows the badge; INVISIBLE rather than GONE keeps the badge's space in
		// the row.
		if ("trainer".equals(user.getUserVerify())) {
			iv_coach.setVisibility(View.VISIBLE);
		} else
			iv_coach.setVisibility(View.INVISIBLE);
		
		civ.setImageURI(Uri.parse(user.getUserImg()));
		tv_name.setText(user.getUserName());
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return !data.isEnd();
	}

}
