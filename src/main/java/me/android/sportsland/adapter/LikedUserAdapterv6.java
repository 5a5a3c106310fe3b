/*
 * Shows the users who liked a timeline item, each row with an avatar, a verified badge and a name,
 * and opens a user's profile when their row is tapped. getView inflates a fresh row on every call
 * and never reuses convertView, so each bind builds a new view and its ViewHolder lookups.
 */
package me.android.sportsland.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.IndexLikeV6;
import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.fragment.UserInfoFMv6;

public class LikedUserAdapterv6 extends BaseAdapter{
	private MainActivity mContext;
	private String userID;
	private TimeLineItem transItem;
	private List<IndexLikeV6> list;
	public LikedUserAdapterv6(MainActivity mContext, String userID, TimeLineItem transItem, List<IndexLikeV6> likeList) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.transItem = transItem;
		this.list = likeList;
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
		// Ignores convertView, so no state from a recycled row can leak into this one.
		View view = View.inflate(mContext, R.layout.lv_timeline_detail_like, null);
		SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(view, R.id.civ);
		View iv_coach = ViewHolder.get(view, R.id.iv_coach);
		TextView tv_name = (TextView) ViewHolder.get(view, R.id.tv_name);
		final IndexLikeV6 indexLikeV6 = list.get(position);
		civ.setImageURI(Uri.parse(indexLikeV6.getUserImg()));
		// The coach badge follows the boolean isVerify flag; the invite adapters compare a verify
		// string with "trainer" instead.
		if(indexLikeV6.isVerify()){
			iv_coach.setVisibility(View.VISIBLE);
		}else{
			iv_coach.setVisibility(View.GONE);
		}
		tv_name.setText(indexLikeV6.getUserName());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no own-ID check here, unlike the invite adapters, so tapping one's own
				// row opens one's own profile.
				mContext.add(new UserInfoFMv6(userID,
				indexLikeV6.getUserID(), false,null,null));
			}
		});
		return view;
	}

}
