/*
 * Lists a user's friends with paging. The constructor takes the first page, and onLoading fetches
 * each further page through MyFriendListRequest, appends its friends to list and refreshes the
 * rows. page counts the last requested page. data is replaced by every successful response, so
 * hasNextPage follows the newest page's end flag.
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
import me.android.sportsland.bean.MyFriendsData;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.request.MyFriendListRequest;

public class MyFriendsAdapter extends BaseLoadingAdapter {

	private List<UserInfoOfSL> list;
	private MainActivity mContext;
	private String userID;
	private MyFriendsData data;
	private int page;


	public MyFriendsAdapter(MyFriendsData data, MainActivity mContext, String userID){

		list = data.getFriendList();
		this.mContext = mContext;
		this.userID = userID;
		this.data = data;
		this.page = 1;
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		// Ids are just positions; rows are only appended at the end, so an id keeps pointing at
		// the same friend.
		return position;
	}




	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_my_friends;
	}


	@Override
	public void setDataToConvertView(int position, View convertView,
			ViewGroup parent) {

		SimpleDraweeView civ = ViewHolder.get(convertView, R.id.civ);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		View iv_coach = ViewHolder.get(convertView, R.id.iv_coach);


		UserInfoOfSL info = list.get(position);
		civ.setImageURI(Uri.parse(info.getUserImg()));
		tv_name.setText(info.getUserName());
		
		// Only a user verified as a trainer shows the coach badge. INVISIBLE rather than GONE
		// keeps the badge's space, so the name layout stays the same. The else branch clears a
		// badge left by a reused row.
		if ("trainer".equals(info.getUserVerify())){	//教练
			iv_coach.setVisibility(View.VISIBLE);
		}else{
			iv_coach.setVisibility(View.INVISIBLE);
		}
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
	public void onLoading() {
		// Incremented before the request and decremented on failure, so a failed fetch is retried
		// with the same page number.
		page ++;

		MyFriendListRequest request = new MyFriendListRequest(new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				data = MyFriendListRequest.parse(response);

				list.addAll(data.getFriendList());

				notifyDataSetChanged();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				page --;
			}
		}, userID, String.valueOf(page));

		mContext.mQueue.add(request);

	}

}
