/*
 * Shows a club's members page by page, each row with avatar, name, title and a coach badge. The
 * constructor takes page 1. onLoading advances the page number, requests that page, replaces data
 * with the parsed reply and appends its users to the shared list before refreshing. hasNextPage
 * reads the end flag of whichever page was parsed last.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.ClubUsersData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.ClubUsersRequestv4;

public class ClubMenbersAdapter extends BaseLoadingAdapter {
	private MainActivity mContext;
	private String userID;
	private String clubID;
	private int page;
	private List<UserInfoOfSL> list;
	private ClubUsersData data;

	public ClubMenbersAdapter(ClubUsersData data, MainActivity mContext, String userID, String clubID) {
		this.data = data;
		// The list belongs to the first page's data; later pages are appended to this same list.
		this.list = data.getUserList();
		this.mContext = mContext;
		this.userID = userID;
		this.clubID = clubID;
		this.page = 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// Bumped before the request, e.g. from 1 to 2; a failed request brings it back to 1, so
		// the next call asks for page 2 again.
		page ++;
		
		ClubUsersRequestv4 request = new ClubUsersRequestv4(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				data = ClubUsersRequestv4.parse(response);
				list.addAll(data.getUserList());
				ClubMenbersAdapter.this.notifyDataSetChanged();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page --;
			}
		}, userID, clubID, String.valueOf(page));
		
		mContext.mQueue.add(request);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_my_friends;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {
		SimpleDraweeView civ = ViewHolder.get(view, R.id.civ);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		TextView tv_level = ViewHolder.get(view, R.id.tv_level);
		View iv_coach = ViewHolder.get(view, R.id.iv_coach);
		
		UserInfoOfSL info = list.get(position);
		
		civ.setImageURI(Uri.parse(info.getUserImg()));
		tv_name.setText(info.getUserName());
		tv_level.setText(info.getUserTitle());
		
		// Only "trainer" shows the badge; INVISIBLE rather than GONE keeps the badge's space in
		// the row.
		if ("trainer".equals(info.getUserVerify())) {
			iv_coach.setVisibility(View.VISIBLE);
		} else
			iv_coach.setVisibility(View.INVISIBLE);
		
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Follows the last parsed page, so the answer changes only after a load succeeds.
		return !data.isEnd();
	}

}
