/*
 * Lists clubs without paging, and each row shows the club image, its name with the sport title and
 * a short brief. Certified clubs get a badge and a blue name. Tapping a row opens the club's home
 * fragment when the user has joined, and the club info fragment when they have not.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.fragment.ClubHome_JoinedFM;
import me.android.sportsland.fragment.ClubInfo_NoJoinFM;
import me.android.sportsland.log.Log;
import me.android.sportsland.util.Constants;
import me.android.sportsland.view.ConerRadiusSIV;

public class FoundIndexClubsAdapter extends BaseAdapter {
	private MainActivity mContext;
	private String userID;
	private List<Club> list;
	private int color_black;
	private int color_blue;

	public FoundIndexClubsAdapter(MainActivity mContext, String userID, List<Club> list) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.list = list;
		// Both colours are parsed once here and not on every row.
		this.color_black = Color.parseColor("#222222");
		this.color_blue = Color.parseColor("#3595FF");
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
	public View getView(int position, View view, ViewGroup parent) {
		Log.i("FoundIndexClubs", "position=" + position);
		// A new row is inflated on every call and the view passed in is not reused.
		View itemView = View.inflate(mContext, R.layout.lv_found_index_club, null);
		ConerRadiusSIV iv_club = (ConerRadiusSIV) ViewHolder.get(itemView, R.id.iv_club);
		final View iv_club_blue = (View) ViewHolder.get(itemView, R.id.iv_club_blue);
		TextView tv_name = (TextView) ViewHolder.get(itemView, R.id.tv_name);
		TextView tv_des = (TextView) ViewHolder.get(itemView, R.id.tv_des);
		final Club club = list.get(position);
		// 设置头像-LazyLoading加载
		iv_club.setImageUrl(club.getClubImg(), R.drawable.club_avatar);

		tv_des.setText(club.getClubBrief());
		// 设置俱乐部是否经过认证
		if ("1".equals(club.getClubCert())) {
			// 设置认证图标
			iv_club_blue.setVisibility(View.VISIBLE);
			tv_name.setTextColor(color_blue);
		} else {
			iv_club_blue.setVisibility(View.GONE);
			tv_name.setTextColor(color_black);
		}
		String[] titles = Constants.SPORTS_TITLES;
		// clubType must be an index within SPORTS_TITLES.
		tv_name.setText(club.getClubName() + "俱乐部【" + titles[club.getClubType()] + "】");

		itemView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The constant is the receiver, so a null isAudit counts as not joined and opens
				// the info fragment.
				if ("0".equals(club.getIsAudit())) { // 已加入
					mContext.add(new ClubHome_JoinedFM(club.getClubID(), club.getClubName(), club.getClubImg(), true));
				} else { // 未加入
					mContext.add(new ClubInfo_NoJoinFM(null, club));
				}
			}
		});
		return itemView;
	}
}
