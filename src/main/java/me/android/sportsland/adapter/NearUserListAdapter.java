/*
 * Shows nearby users, with each row's friend status and an add-friend button. getView binds a row
 * from a UserInfoOfSL and sets the button from its friend state. A button click sends
 * AddFriendRequest, then updates both the row's views and the user's stored state from the result
 * code. Writing the state back into the list item lets a later rebind of that position show the
 * new status. Tapping elsewhere on the row opens UserInfoFMv6 for that user through mContext.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.log.Log;
import me.android.sportsland.request.AddFriendRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class NearUserListAdapter extends BaseAdapter {

	private List<UserInfoOfSL> list;
	private MainActivity mContext;
	private String userID;


	public NearUserListAdapter(String userID, List<UserInfoOfSL> list, MainActivity mContext, ListView lv) {

		this.list = list;
		this.mContext = mContext;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView)
			convertView = View.inflate(mContext, R.layout.lv_init_friends, null);

		SimpleDraweeView civ = ViewHolder.get(convertView, R.id.civ);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_loc = ViewHolder.get(convertView, R.id.tv_loc);
		TextView tv_des = ViewHolder.get(convertView, R.id.tv_des);
		final TextView tv_btn = ViewHolder.get(convertView, R.id.tv_btn);
		final View iv_isFriend = ViewHolder.get(convertView, R.id.iv_isFriend);
		
		// Rows are reused, so the button and the friend icon are hidden first and only the
		// branches below show one again; a state other than 0, 1, 3 or null leaves both hidden.
		tv_btn.setVisibility(View.GONE);
		iv_isFriend.setVisibility(View.GONE);

		final UserInfoOfSL user = list.get(position);

		civ.setImageURI(Uri.parse(user.getUserImg()));

		ArrayList<String> sportsItem = user.getSportsItem();
		StringBuilder des = new StringBuilder("");

		// Each sport item is a numeric string used as a key into SPORTS_TITLES_map, with a
		// separator after every title; e.g. two items give title1、title2、 and the trailing
		// separator is removed below. A non-numeric item makes Integer.parseInt throw.
		if (sportsItem != null) {
			for (String string : sportsItem)
				des.append(Constants.SPORTS_TITLES_map
						.get(Integer.parseInt(string))
						+ "、");
		}

		// Deletes only when something was appended, so a null or empty sports list shows empty
		// text.
		if (des.length() > 1)
			des.deleteCharAt(des.length() - 1);

		tv_des.setText(des.toString());
		tv_name.setText(user.getUserName());


		// Distance is shown only when both the user's coordinate and the current position are
		// known.
		if (null != user.getCoordinate() && null != Constants.POSITION)
			tv_loc.setText(CommonUtils.computeDistatce(user.getCoordinate(),Constants.POSITION));
		
		final String friendState = user.getFriendState();


		Log.d("friendState", friendState);

		if ("0".equals(friendState)){	// 已经是好友
			iv_isFriend.setVisibility(View.VISIBLE);

		} else if("1".equals(friendState)){	// 对方验证中

			tv_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("对方验证中");
			tv_btn.setTextColor(Color.parseColor("#111111"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);

		} else if ("3".equals(friendState) || friendState == null){	//加好友..可以点击添加

			tv_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("加好友");
			tv_btn.setTextColor(Color.parseColor("#ffffff"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_yellow);
		}



		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The click acts on the button's current label, not on friendState, so once a
				// request moves the row to pending or friend, further taps send nothing.
				if (tv_btn.getText().toString().equals("加好友")){
					AddFriendRequest request = new AddFriendRequest(new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							// Result codes: 202 means the user was added without confirmation, so
							// the friend icon replaces the button. 200 means the request awaits
							// the other user's approval. 201 means the two are already friends.
							int code = AddFriendRequest.parse(response);

							if (code == 202){	//好友不用认证
								user.setFriendState("0");
								iv_isFriend.setVisibility(View.VISIBLE);
								tv_btn.setVisibility(View.GONE);
								tv_btn.setClickable(false);
							}
							else if (code == 200){	//需要认证
								tv_btn.setText("对方验证中");
								user.setFriendState("1");
								tv_btn.setTextColor(Color.parseColor("#111111"));
								tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
							}
							else if (code == 201 || code ==202){	//已经是好友

								tv_btn.setText("已经是好友");
								user.setFriendState("0");
								tv_btn.setTextColor(Color.parseColor("#111111"));
								tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
							}
						}
					}, null, userID, user.getUserID());
					mContext.mQueue.add(request);
				}
			}
		});
		
		// Must come after setOnClickListener, which makes the view clickable; only the add-friend
		// state (3 or null) keeps the button tappable.
		if (!"3".equals(friendState) && friendState!=null){//不是加好友..
			tv_btn.setClickable(false);
		}else
			tv_btn.setClickable(true);



		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pushes a profile fragment built from the viewer's ID and this row's user ID.
				mContext.add(new UserInfoFMv6(userID, user.getUserID(), false, null, null));
			}
		});

		return convertView;
	}
}
