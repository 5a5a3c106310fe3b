/*
 * Lists suggested users with an avatar, coach badge, sports, distance and a friend-state control,
 * and loads further pages. Paging works this way: page is raised before the request and lowered on
 * error, and data is replaced by each parsed response, so hasNextPage follows the newest end flag.
 * Tapping the add-friend button sends a request, sets the user's friendState from the reply code
 * and refreshes the list. Tapping a row opens the user's profile.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.InitFriendData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.UserInfoFMv6;
import me.android.sportsland.log.Log;
import me.android.sportsland.request.AddFriendRequest;
import me.android.sportsland.request.InitFriendListRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.MyLoading;

public class InitFriendListAdapter extends BaseLoadingAdapter {

	private String userID;
	private List<UserInfoOfSL> list;
	private MainActivity mContext;
	/**
	 * Page numbers start at 1 for the initial data, so the first onLoading asks for page 2.
	 */
	private int page;
	private InitFriendData data;
	private ListView lv;

	public InitFriendListAdapter(String userID, InitFriendData data,
			MainActivity mContext, ListView lv) {

		this.userID = userID;
		this.list = data.getContents();
		this.mContext = mContext;
		page = 1;
		this.data = data;
		this.lv = lv;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		page++;
		InitFriendListRequest request = new InitFriendListRequest(
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						data = InitFriendListRequest.parse(response);
						list.addAll(data.getContents());
						notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						page--;
					}
				}, userID, String.valueOf(page));
		mContext.mQueue.add(request);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_init_friends;
	}

	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {
		SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(convertView, R.id.civ);
		TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_loc = (TextView) ViewHolder.get(convertView, R.id.tv_loc);
		View ll_loc = ViewHolder.get(convertView, R.id.ll_loc);
		View iv_coach = ViewHolder.get(convertView, R.id.iv_coach);
		TextView tv_des = (TextView) ViewHolder.get(convertView, R.id.tv_des);
		TextView tv_btn = (TextView) ViewHolder.get(convertView, R.id.tv_btn);
		View rl_btn = ViewHolder.get(convertView, R.id.rl_btn);
		View iv_isFriend = ViewHolder.get(convertView, R.id.iv_isFriend);

		// Both controls start hidden on every bind, so a recycled row never keeps the button or
		// marker of a previous user. A friend state outside the handled values leaves both hidden.
		rl_btn.setVisibility(View.GONE);
		iv_isFriend.setVisibility(View.GONE);

		final UserInfoOfSL user = list.get(position);
		civ.setImageURI(Uri.parse(user.getUserImg()));
		// Only a verify value of "trainer" shows the coach badge. INVISIBLE keeps its space in the
		// layout.
		if ("trainer".equals(user.getUserVerify())) {
			iv_coach.setVisibility(View.VISIBLE);
		} else {
			iv_coach.setVisibility(View.INVISIBLE);
		}

		// Each sports item must be a numeric string, because it is parsed to look up its title.
		// Example: items "1" and "3" with titles A and B build "A、B、", and the trailing separator
		// is then removed to give "A、B".
		ArrayList<String> sportsItem = user.getSportsItem();
		StringBuilder des = new StringBuilder("");
		if (sportsItem != null) {
			for (String string : sportsItem) {
				des.append(Constants.SPORTS_TITLES_map.get(Integer
						.parseInt(string)) + "、");
			}
		}
		// Skips the deletion when no item was appended.
		if (des.length() > 1) {
			des.deleteCharAt(des.length() - 1);
		}
		tv_des.setText(des.toString());

		tv_name.setText(user.getUserName());

		if (user.getCoordinate() == null || Constants.POSITION == null) {
			ll_loc.setVisibility(View.GONE);
		} else {
			tv_loc.setText(CommonUtils.computeDistatce(user.getCoordinate(),
					Constants.POSITION));
			ll_loc.setVisibility(View.VISIBLE);
		}

		String friendState = user.getFriendState();

		Log.d("friendState", friendState);
		// State "0" shows the friend marker, "1" shows a grey pending button, and "3" or null
		// shows a yellow add-friend button.
		if ("0".equals(friendState)) {
			iv_isFriend.setVisibility(View.VISIBLE);
		} else if ("1".equals(friendState)) {
			rl_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("对方验证中");
			tv_btn.setTextColor(Color.parseColor("#111111"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
		} else if ("3".equals(friendState) || friendState == null) {
			rl_btn.setVisibility(View.VISIBLE);
			tv_btn.setText("加好友");
			tv_btn.setTextColor(Color.parseColor("#ffffff"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_yellow);
		}

		rl_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again at tap time, so once a reply has moved it to "1" or "0",
				// further taps send nothing.
				if ("3".equals(user.getFriendState()) || user.getFriendState() == null) {
					MyLoading.getLoadingDialog(mContext).show();
					AddFriendRequest request = new AddFriendRequest(
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									int code = AddFriendRequest.parse(response);
									// The loading dialog opened before the request is dismissed
									// first. Code 200 sets the pending state "1", and 201 or 202
									// set "0", which shows the friend marker. Any other code
									// leaves the state unchanged.
									if (code == 200) {
										user.setFriendState("1");
										notifyDataSetChanged();
									} else if (code == 201 || code == 202) {
										user.setFriendState("0");
										notifyDataSetChanged();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									MyLoading.getLoadingDialog(mContext)
											.dismiss();
									// On a network failure a short toast is shown and the state is
									// kept.
									Toast.makeText(mContext, "网络错误",
											Toast.LENGTH_SHORT).show();
								}
							}, userID, user.getUserID());
					mContext.mQueue.add(request);
				}
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile screen is given the user object and this adapter.
				mContext.add(new UserInfoFMv6(userID, user.getUserID(), false,
						user, InitFriendListAdapter.this));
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
