/*
 * Lists club members from the list passed in, showing each member's avatar, name, title, distance
 * from Constants.POSITION and a time derived from their last time.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.CircleImageView;

/**
 * 群成员的ListView
 * 
 */
public class ClubMemberAdapter extends BaseAdapter {

	private List<UserInfo> list;
	private MainActivity context;

	/**
	 * Keeps the given list itself, so the caller's later changes appear after
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	public ClubMemberAdapter(List<UserInfo> list, MainActivity mContext) {
		this.list = list;
		this.context = mContext;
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
		// A recycled row is reused as is, and every field below is overwritten.
		if (convertView == null)
			convertView = View.inflate(context, R.layout.lv_club_members, null);

		CircleImageView civ = ViewHolder.get(convertView, R.id.civ);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_level = ViewHolder.get(convertView, R.id.tv_level);
		TextView tv_dist = ViewHolder.get(convertView, R.id.tv_dist);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);

		UserInfo user = list.get(position);
		civ.setImageUrl(user.getUserImg(), R.drawable.default_avatar);
		tv_name.setText(user.getUserName());
		tv_level.setText(user.getUserTitle());
		// Distance is shown only when both the member's coordinate and Constants.POSITION are
		// known; otherwise the distance text is cleared.
		if (user.getCoordinate() != null && Constants.POSITION != null) {
			tv_dist.setText(CommonUtils.computeDistatce(user.getCoordinate(),
					Constants.POSITION));
		} else {
			tv_dist.setText("");
		}
		tv_time.setText(CommonUtils.computeTime(user.getLastTime(), false));

		return convertView;
	}
}
