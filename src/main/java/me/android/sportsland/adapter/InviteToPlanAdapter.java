/*
 * Backs a paging list of people to invite to the plan identified by postID, taken from strangers,
 * friends, or members of a club. Each row can send an invitation or open that person's profile.
 * onLoading picks the request, increments page before sending and decrements it on error. A
 * successful reply replaces data and appends any users it holds to list. Rows map each user's plan
 * state to a label and colours, and invitedIDs overrides that state so users invited through this
 * adapter keep showing as invited when their rows are rebound.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.InviteToPlanData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.InviteToPersonalPlanRequest;
import me.android.sportsland.request.ListInviteFriendToPlanRequest;
import me.android.sportsland.request.ListInviteMemberToClubPlanRequest;
import me.android.sportsland.request.ListInviteStrangerRequest;
import me.android.sportsland.request.SportslandStringRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

public class InviteToPlanAdapter extends BaseLoadingAdapter {
	private List<UserInfoOfSL> list;
	/**
	 * The latest parsed page, whose end flag hasNextPage reads; it starts as the constructor's
	 * data.
	 */
	private InviteToPlanData data;
	private boolean isStranger;
	private boolean isEnd;
	private ListView lv;
	private int page;
	private String clubID;
	private MainActivity mContext;
	private String userID;
	private String postID;
	/**
	 * Drawable and colour values are resolved once here and reused for every row and every
	 * successful invite.
	 */
	private int bg_green;
	private int bg_grey;
	private int color_white;
	private int color_black;
	/**
	 * IDs of users invited successfully through this adapter. The list items themselves are not
	 * updated on invite, so rendering checks this set before planState.
	 */
	private Set<String> invitedIDs = new HashSet<String>();
	
	public InviteToPlanAdapter(InviteToPlanData inviteToPlanData, MainActivity mContext, 
									  String userID, String postID, boolean isStranger, ListView lv, String clubID) {
		super();
		this.list = inviteToPlanData.getContents();
		this.data = inviteToPlanData;
		this.isStranger = isStranger;
		this.isEnd = inviteToPlanData.isEnd();
		this.lv = lv;
		this.page = 1;
		this.clubID = clubID;
		this.mContext = mContext;
		this.userID = userID;
		this.postID = postID;
		this.bg_green = R.drawable.bg_coner_green;
		this.bg_grey = R.drawable.bg_coner_grey;
		this.color_white =  Color.parseColor("#ffffff");
		this.color_black = Color.parseColor("#111111");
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
		// Incremented before sending, so the first call after construction requests page "2".
		page++;
		Response.ErrorListener onError = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Undoing the increment lets the next call retry the same page; unlike invite
				// failures, no message is shown.
				page--;
			}
		};
		SportslandStringRequest re = null;
		// Strangers take priority; otherwise a non-empty clubID selects the club-member request,
		// which also sends clubID, and an empty or null clubID selects friends.
		if(isStranger){
			re = new ListInviteStrangerRequest(new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					data = ListInviteFriendToPlanRequest.parse(response);

					// An empty page adds nothing and skips the redraw, but data is still replaced,
					// so hasNextPage follows the new page's end flag.
					if(data.getContents().size() > 0){
						list.addAll(data.getContents());
						notifyDataSetChanged();
					}
				}
			}, onError, userID, postID, String.valueOf(page));
		}else{
			if(TextUtils.isEmpty(clubID)){
				re = new ListInviteFriendToPlanRequest(new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						data = ListInviteFriendToPlanRequest.parse(response);

						if(data.getContents().size() > 0){
							list.addAll(data.getContents());
							notifyDataSetChanged();
						}
					}
				}, onError, userID, postID, String.valueOf(page));
			}else{
				re = new ListInviteMemberToClubPlanRequest(new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						data = ListInviteMemberToClubPlanRequest.parse(response);
						if(data.getContents().size() > 0){
							list.addAll(data.getContents());
							notifyDataSetChanged();
						}
					}
				}, onError, userID, postID, clubID, String.valueOf(page));				
			}

		}
		
        
		mContext.mQueue.add(re);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_invite_to_plan;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(convertView, R.id.civ);
		View iv_coach = ViewHolder.get(convertView, R.id.iv_coach);
		TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		final TextView tv_state = (TextView) ViewHolder.get(convertView, R.id.tv_state);
		TextView tv_loc = (TextView) ViewHolder.get(convertView, R.id.tv_loc);
		View ll_loc = ViewHolder.get(convertView, R.id.ll_loc);
		TextView tv_sports = (TextView) ViewHolder.get(convertView, R.id.tv_sports);
		
		final UserInfoOfSL info = list.get(position);
		// Only strangers show distance and sports; friends and club members hide both rows.
		if(isStranger){
			tv_sports.setVisibility(View.VISIBLE);
			if(info.getCoordinate()!=null && Constants.POSITION!=null){
				tv_loc.setText(CommonUtils.computeDistatce(info.getCoordinate(), Constants.POSITION));
				ll_loc.setVisibility(View.VISIBLE);
			}else{
				ll_loc.setVisibility(View.GONE);
			}
			ArrayList<String> sportsItem = info.getSportsItem();
			StringBuilder des = new StringBuilder("");
			// A null sports list leaves the builder empty, so the sports text becomes "".
			if(sportsItem != null){
				for (String string : sportsItem) {
					des.append(Constants.SPORTS_TITLES_map.get(Integer.parseInt(string))+"、");
				}
			}
			if(des.length()>1){
				des.deleteCharAt(des.length()-1);
			}
			tv_sports.setText(des.toString());
		}else{
			ll_loc.setVisibility(View.GONE);
			tv_sports.setVisibility(View.GONE);
		}
		
		civ.setImageURI(Uri.parse(info.getUserImg()));
		if("trainer".equals(info.getUserVerify())){
			iv_coach.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the badge's space in the layout, unlike GONE in the club adapter.
			iv_coach.setVisibility(View.INVISIBLE);
		}
		tv_name.setText(info.getUserName());
		// A user in invitedIDs is forced to state 0. Otherwise planState is parsed as an int: 0
		// invited, 1 joined, 2 declined, 3 the green invite button. Other numbers leave tv_state
		// as it was, and non-numeric text throws NumberFormatException.
		int state = invitedIDs.contains(info.getUserID()) ? 0 : Integer.parseInt(info.getPlanState());
		switch (state) {
		case 0:
			tv_state.setText("已邀请");
			tv_state.setBackgroundResource(bg_grey);
			tv_state.setTextColor(color_black);
			break;
		case 1:
			tv_state.setText("已参加");
			tv_state.setBackgroundResource(bg_grey);
			tv_state.setTextColor(color_black);
			break;
		case 2:
			tv_state.setText("已拒绝");
			tv_state.setBackgroundResource(bg_grey);
			tv_state.setTextColor(color_black);
			break;
		case 3:
			tv_state.setText("邀请");
			tv_state.setBackgroundResource(bg_green);
			tv_state.setTextColor(color_white);
			break;
		}
		tv_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the invite label sends a request, so rows in any other state ignore taps.
				if(tv_state.getText().toString().equals("邀请")){
					MyLoading.getLoadingDialog(mContext).show();
					InviteToPersonalPlanRequest re = new InviteToPersonalPlanRequest(new Response.Listener<String>() {
		
						@Override
						public void onResponse(String response) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							if(InviteToPersonalPlanRequest.parse(response) == 200){
								// Recording the ID keeps the invited look when the row is rebound;
								// the direct view updates give feedback at once.
								invitedIDs.add(info.getUserID());
								tv_state.setText("已邀请");
								tv_state.setBackgroundResource(bg_grey);
								tv_state.setTextColor(color_black);
							}else{
								Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
							MyLoading.getLoadingDialog(mContext).dismiss();
						}
					}, userID, info.getUserID(), postID);
					mContext.mQueue.add(re);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the user's own row does nothing; any other row opens that user's
				// profile.
				if(!userID.equals(info.getUserID())){
					mContext.add(new UserInfoFMv6(userID,
					info.getUserID(), false,null,null));
				}
			}
		});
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
