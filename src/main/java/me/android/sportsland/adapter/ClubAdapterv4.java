/*
 * Shows clubs in a list, with optional paging for five sources named by the from string: near,
 * iJoined, iCreated, search and otherUser. When page data is given, its club list becomes the
 * adapter's list, and onLoading picks the request for from, advances the page, appends the parsed
 * clubs and refreshes. Without page data the given list is shown as is and no further pages are
 * requested. Rows draw the badge and distance differently for search and otherUser results, and
 * tapping a row opens that club's detail screen.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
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
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.ClubListData;
import me.android.sportsland.bean.Position;
import me.android.sportsland.fragment.ClubDetailFMv4_;
import me.android.sportsland.fragment.MyAllClubFM;
import me.android.sportsland.request.ClubListByNearRequestv4;
import me.android.sportsland.request.ClubListCreatedRequestv4;
import me.android.sportsland.request.ClubListJoinedRequestv4;
import me.android.sportsland.request.SearchClubRequestv6;
import me.android.sportsland.request.UserAllClubListRequestv4;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class ClubAdapterv4 extends BaseLoadingAdapter {
	
	private MainActivity mContext;
	private String userID;
	private List<Club> list;
	private ClubListData data;
	private int page;
	/**
	 * Source of the list; it picks both the page request in onLoading and the row style in
	 * setDataToConvertView.
	 */
	private String from;
	private int color_white = Color.parseColor("#ffffff");
	private String searchKey;
	/**
	 * Passed on to the detail screen; it stays null unless the third constructor is used.
	 */
	private MyAllClubFM myAllClubFM;
	private String otherID;
	/**
	 * Shared by every page request: a failed load undoes the page bump in onLoading, so the next
	 * call asks for the same page again.
	 */
	private Response.ErrorListener pageErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			page --;
		}
	};
	
	/**
	 * @param list 已经加载的数据
	 * @param data 分页服务 如果没有则为空
	 * @param from 
	 *            1.near 查看符合我在意的条件的俱乐部
	 *            2.iJoined查看我加入的俱乐部
	 *            3.iCreated查看我创建的俱乐部
	 *            4.search 搜索俱乐部
	 *            5.otherUser 查看其他用户的俱乐部
	 * @param searchKey 如有有 则为搜索来的数据
	 */
	public ClubAdapterv4(List<Club> list, ClubListData data, MainActivity mContext, String userID, String from, String searchKey) {
		initData(list, data, mContext, userID, from);
		this.searchKey = searchKey;
	}
	
	/** For the "otherUser" source: otherID is the user whose clubs onLoading pages. */
	public ClubAdapterv4(List<Club> list, ClubListData data, MainActivity mContext, String userID, String from, String searchKey, String otherID) {
		this(list, data, mContext, userID, from, searchKey);
		this.otherID = otherID;
	}
	
	/**
	 * Leaves searchKey and otherID null.
	 */
	public ClubAdapterv4(List<Club> list, ClubListData data, MainActivity mContext, String userID, String from, MyAllClubFM myAllClubFM) {
		initData(list, data, mContext, userID, from);
		this.myAllClubFM = myAllClubFM;
	}

	private void initData(List<Club> list, ClubListData data, MainActivity mContext, String userID, String from) {
		this.data = data;
		// With page data the list parameter is ignored and data's own list is used, so appended
		// pages land in it.
		if (data != null) {
			this.list = data.getClubList();
			page = 1;
		} else {
			// Without page data, page stays 0 and is never read, since onLoading and hasNextPage
			// both check data first.
			this.list = list;
		}
		this.mContext = mContext;
		this.userID = userID;
		this.from = from;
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
	public void onLoading() {
		// Without page data this does nothing, which matches hasNextPage returning false.
		if (data != null) {
			page ++;
			
			// The branches differ only in the request class and its extra arguments: search also
			// sends searchKey, and otherUser sends otherID.
			if ("near".equals(from)) {
				ClubListByNearRequestv4 near = new ClubListByNearRequestv4(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = ClubListByNearRequestv4.parse(response);
						list.addAll(data.getClubList());
						ClubAdapterv4.this.notifyDataSetChanged();
					}
				}, pageErrorListener, userID, String.valueOf(page));
				
				mContext.mQueue.add(near);
			} else if ("iJoined".equals(from)) {
				ClubListJoinedRequestv4 joined = new ClubListJoinedRequestv4(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = ClubListByNearRequestv4.parse(response);
						list.addAll(data.getClubList());
						ClubAdapterv4.this.notifyDataSetChanged();
					}
				}, pageErrorListener, userID, String.valueOf(page));
				
				mContext.mQueue.add(joined);
			} else if ("iCreated".equals(from)) {
				ClubListCreatedRequestv4 created = new ClubListCreatedRequestv4(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = ClubListByNearRequestv4.parse(response);
						list.addAll(data.getClubList());
						ClubAdapterv4.this.notifyDataSetChanged();
					}
				}, pageErrorListener, userID, String.valueOf(page));
				
				mContext.mQueue.add(created);
			} else if ("search".equals(from)) {
				SearchClubRequestv6 s = new SearchClubRequestv6(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = ClubListByNearRequestv4.parse(response);
						list.addAll(data.getClubList());
						ClubAdapterv4.this.notifyDataSetChanged();
					}
				}, pageErrorListener, userID, searchKey, String.valueOf(page));
				
				mContext.mQueue.add(s);
			} else if ("otherUser".equals(from)) {
				UserAllClubListRequestv4 s = new UserAllClubListRequestv4(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = UserAllClubListRequestv4.parse(response);
						list.addAll(data.getClubList());
						ClubAdapterv4.this.notifyDataSetChanged();
					}
				}, pageErrorListener, userID, otherID, String.valueOf(page));
				
				mContext.mQueue.add(s);
			}
		}
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_club_cell_v4;
	}

	@Override
	public void setDataToConvertView(final int position, View view, ViewGroup parent) {
		SimpleDraweeView siv = ViewHolder.get(view, R.id.siv);
		TextView tv_club_name = ViewHolder.get(view, R.id.tv_club_name);
		TextView tv_member = ViewHolder.get(view, R.id.tv_member);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
		TextView tv_sport = ViewHolder.get(view, R.id.tv_sport);
		View iv_cert = ViewHolder.get(view, R.id.iv_cert);
		
		final Club club = list.get(position);
		
		siv.setImageURI(Uri.parse(club.getClubImg() + "!180px"));
		
		// Search and otherUser results use the boolean verify flag and never show distance; all
		// other sources use the clubVerify string and may show distance.
		if (! "search".equals(from) && !"otherUser".equals(from)) {
			if ("normal".equals(club.getClubVerify())) {
				iv_cert.setVisibility(View.GONE);
			} else 
				iv_cert.setVisibility(View.VISIBLE);
			
			// a recycled cell may have hidden the distance before
			tv_loc.setVisibility(View.VISIBLE);
			Position clubPosition = club.getClubPosition();
			// A club without a position hides the distance; a club position without the user's
			// POSITION shows empty text instead.
			if (clubPosition == null) {
				tv_loc.setVisibility(View.GONE);
			} else if (Constants.POSITION != null) {
				tv_loc.setText(CommonUtils.computeDistatce(clubPosition, Constants.POSITION));
			} else
				tv_loc.setText("");
		} else {
			if (club.isClubIsVerify()) {
				iv_cert.setVisibility(View.VISIBLE);
			} else 
				iv_cert.setVisibility(View.GONE);
			
			tv_loc.setVisibility(View.GONE);
		}
		
		tv_club_name.setText(club.getClubName() + "俱乐部");
		
		tv_member.setText(String.valueOf(club.getUserCount()));
		
		// clubType is turned into an Integer to key the sport-title map; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		tv_sport.setText(Constants.SPORTS_TITLES_map.get(Integer.valueOf(club.getClubType())));
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new ClubDetailFMv4_(userID, club.getClubID(), false, null, myAllClubFM));
			}
		});
		
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		// Without page data there is never a next page; otherwise the end flag of the last parsed
		// page decides.
		return data == null ? false : !data.isEnd() ;
	}

}
