/*
 * Backs a paging list of users who can be invited to a club, taken either from a sport-based list
 * or from the user's friends. Each row can send a club invitation or open that user's profile.
 * BaseLoadingAdapter calls onLoading to fetch the next page. Each reply replaces data, whose end
 * flag drives hasNextPage, and its users are appended to list, the same list the rows are drawn
 * from. The button's text encodes the join state, and a tap only acts while the button shows the
 * invite label.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.InviteToClubData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.request.AddFriendRequest;
import me.android.sportsland.request.InviteToClubRequest;
import me.android.sportsland.request.ListInviteFriendToClubRequest;
import me.android.sportsland.request.ListInviteToClubBySportRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

public class InviteToClubAdapter extends BaseLoadingAdapter{
	private MainActivity mContext;
	private List<UserInfoOfSL> list;
	private boolean isSportList;
	/**
	 * Holds the most recently parsed page, or the constructor's data before any load; only its end
	 * flag is read, in hasNextPage.
	 */
	private InviteToClubData data;
	private String userID;
	/**
	 * Number of the last page requested; the constructor's data counts as page 1.
	 */
	private int page;
	private String clubID;
	public InviteToClubAdapter(MainActivity mContext, InviteToClubData inviteToClubData,
			boolean isSportList, String userID, String clubID) {
		super();
		this.mContext = mContext;
		this.data = inviteToClubData;
		this.list = inviteToClubData.getContents();
		this.isSportList = isSportList;
		this.userID = userID;
		this.page = 1;
		this.clubID = clubID;
	}

	@Override
	public void onLoading() {
		// isSportList picks which request lists the next page; both send userID, clubID and the
		// page number as a string.
		if(isSportList){
			// Incremented before the request so it asks for the following page, e.g. the first
			// call after construction fetches page "2".
			page++;
			ListInviteToClubBySportRequest reSport = new ListInviteToClubBySportRequest(new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					data = ListInviteToClubBySportRequest.parse(response);
					// Appending instead of replacing keeps earlier pages on screen;
					// notifyDataSetChanged makes the list redraw with the new rows.
					list.addAll(data.getContents());
					notifyDataSetChanged();
				}
			}, pageErrorListener(), userID, clubID, String.valueOf(page));
			mContext.mQueue.add(reSport);
			
		}else{
			page++;
			ListInviteFriendToClubRequest reFriend = new ListInviteFriendToClubRequest(new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					data = ListInviteToClubBySportRequest.parse(response);
					list.addAll(data.getContents());
					notifyDataSetChanged();
				}
			}, pageErrorListener(), userID, clubID, String.valueOf(page));
			mContext.mQueue.add(reFriend);
			
		}
	}
	
	private Response.ErrorListener pageErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Undoing the increment makes the next onLoading ask for the same page again
				// instead of skipping it.
				page--;
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_init_friends;
	}
	
	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		final UserInfoOfSL user = list.get(position);
		SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(convertView, R.id.civ);
		TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_loc = (TextView) ViewHolder.get(convertView, R.id.tv_loc);
		View ll_loc = ViewHolder.get(convertView, R.id.ll_loc);
		View iv_coach = ViewHolder.get(convertView, R.id.iv_coach);
		TextView tv_des =  (TextView) ViewHolder.get(convertView, R.id.tv_des);
		final TextView tv_btn = (TextView) ViewHolder.get(convertView, R.id.tv_btn);
		
		// Join state "0" shows joined, "1" invited and "3" the green invite button; any other
		// value leaves the button's text and colours as they were before this bind.
		if(user.getJoinState().equals("0")){//已加入
			tv_btn.setText("已加入");
			tv_btn.setTextColor(Color.parseColor("#111111"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
		}else if(user.getJoinState().equals("1")){//已邀请
			tv_btn.setText("已邀请");
			tv_btn.setTextColor(Color.parseColor("#111111"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
		}else if(user.getJoinState().equals("3")){//邀请
			tv_btn.setText("邀请");
			tv_btn.setTextColor(Color.parseColor("#ffffff"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_green);
		}
		civ.setImageURI(Uri.parse(user.getUserImg()));
		tv_name.setText(user.getUserName());
		if("trainer".equals(user.getUserVerify())){
			iv_coach.setVisibility(View.VISIBLE);
		}else{
			iv_coach.setVisibility(View.GONE);
		}
		if(isSportList){
			// The distance is shown only when both the user's coordinate and the current position
			// in Constants.POSITION are present.
			if(user.getCoordinate()!=null && Constants.POSITION!=null){
				tv_loc.setText(CommonUtils.computeDistatce(user.getCoordinate(), Constants.POSITION));
				ll_loc.setVisibility(View.VISIBLE);
			}else{
				ll_loc.setVisibility(View.GONE);
			}
			
			ArrayList<String> sportsItem = user.getSportsItem();
			StringBuilder des = new StringBuilder("");
			// Each sport item is parsed as an integer key into SPORTS_TITLES_map and followed by
			// "、", so items "1","3" give both titles, each followed by "、"; a non-numeric item
			// throws NumberFormatException.
			for (String string : sportsItem) {
				des.append(Constants.SPORTS_TITLES_map.get(Integer.parseInt(string))+"、");
			}
			// Drops the trailing separator; an empty builder is left as it is.
			if(des.length()>1){
				des.deleteCharAt(des.length()-1);
			}
			tv_des.setText(des.toString());
		}else{
			ll_loc.setVisibility(View.GONE);
			tv_des.setVisibility(View.GONE);
		}
		tv_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button text is the only state check, so taps on joined or already invited
				// rows send nothing.
				if(tv_btn.getText().toString().equals("邀请")){
					MyLoading.getLoadingDialog(mContext).show();
					InviteToClubRequest request = new InviteToClubRequest(new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							// A parsed code of 200 counts as success. Setting the join state to
							// "1" makes this row show invited when it is rebound later, not only
							// in this button.
							if(AddFriendRequest.parse(response) == 200){
								user.setJoinState("1");
								tv_btn.setText("已邀请");
								tv_btn.setTextColor(Color.parseColor("#111111"));
								tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
							}else{
								Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							MyLoading.getLoadingDialog(mContext).dismiss();
							Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}, userID, user.getUserID(), clubID);
					mContext.mQueue.add(request);
				}
				
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the user's own row does nothing; any other row opens that user's
				// profile fragment.
				if(!userID.equals(user.getUserID())){
					mContext.add(new UserInfoFMv6(userID,
					user.getUserID(), false,null,null));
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

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

}
