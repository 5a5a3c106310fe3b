/*
 * Drives a paged list of clubs. The first page comes in through the constructor; each onLoading
 * call queues a request for the next page on the activity's Volley queue, appends its clubs to the
 * shared list and refreshes. Each row shows the club, the creator's avatar, then as many member
 * avatars as fit beside the count text. It also shows a join button whose label follows the club's
 * isAudit value; clicking it sends a join request and rewrites that value from the reply.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.avos.avoscloud.Group;

import java.util.List;

import me.android.sportsland.LocationApplication;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.FoundClubData;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.FoundClubListRequest;
import me.android.sportsland.request.JoinClubRequest;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.ConerRadiusSIV;

public class FoundClubListAdapter extends BaseLoadingAdapter {
	private MainActivity mContext;
	private String userID;
	private int page;
	/**
	 * Holds the most recently loaded page; hasNextPage reads its end flag, so it is replaced on
	 * every successful load.
	 */
	private FoundClubData foundClubData;
	/**
	 * The same list object as the first page's contents; later pages are appended to it, so the
	 * row count only grows.
	 */
	private List<Club> list;
	private int padding;
	private LinearLayout.LayoutParams layout_30dp;
	private int windowWidth;

	public FoundClubListAdapter(MainActivity mContext, String userID, FoundClubData foundClubData) {
		super();
		this.mContext = mContext;
		this.userID = userID;
		this.page = 1;
		this.foundClubData = foundClubData;
		this.list = foundClubData.getContents();
		this.padding = DisplayUtils.dip2px(mContext, 5);
		this.layout_30dp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 30),
				DisplayUtils.dip2px(mContext, 25));
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		this.windowWidth = wm.getDefaultDisplay().getWidth();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public void onLoading() {
		// The next page is requested and the page number is raised once it arrives, so the first
		// load-more asks for page 2.
		Listener<String> listener = new Listener<String>() {
			@Override
			public void onResponse(String response) {
				foundClubData = FoundClubListRequest.parse(response);
				page++; // 页数加1
				list.addAll(foundClubData.getContents());
				notifyDataSetChanged();
			}
		};
		// The request asks for page + 1. No error listener is passed, so on failure page is not
		// raised and the next load asks for the same page again.
		FoundClubListRequest request = new FoundClubListRequest(listener, null, userID, String.valueOf(page + 1),
				Constants.CITY);
		mContext.mQueue.add(request);
	}

	@Override
	public int getConvertViewRsc(int position) {
		return R.layout.lv_init_clubs;
	}

	@Override
	public void setDataToConvertView(int position, View view, ViewGroup parent) {
		final TextView tv_addr = (TextView) ViewHolder.get(view, R.id.tv_addr);
		final TextView tv_dist = (TextView) ViewHolder.get(view, R.id.tv_dist);
		ConerRadiusSIV iv_club = (ConerRadiusSIV) ViewHolder.get(view, R.id.iv_club);
		TextView tv_name = (TextView) ViewHolder.get(view, R.id.tv_name);
		final TextView tv_btn = (TextView) ViewHolder.get(view, R.id.tv_btn);
		TextView tv_des = (TextView) ViewHolder.get(view, R.id.tv_des);
		LinearLayout ll_pics = (LinearLayout) ViewHolder.get(view, R.id.ll_pics);
		TextView tv_num = (TextView) ViewHolder.get(view, R.id.tv_num);
		View iv_club_cert = (View) ViewHolder.get(view, R.id.iv_club_cert);

		final Club club = list.get(position);
		// 设置头像-LazyLoading加载
		iv_club.setImageUrl(club.getClubImg(), R.drawable.club_avatar);
		// 设置俱乐部是否经过认证
		if ("1".equals(club.getClubCert())) {
			// 设置认证图标
			iv_club_cert.setVisibility(View.VISIBLE);
		} else {
			iv_club_cert.setVisibility(View.GONE);
		}

		String[] titles = Constants.SPORTS_TITLES;
		// clubType must be within the range of SPORTS_TITLES, otherwise the array index
		// throws.
		tv_name.setText(club.getClubName() + "俱乐部【" + titles[club.getClubType()] + "】");
		tv_des.setText(club.getClubBrief());
		tv_num.setText(club.getUserCount() + "/" + club.getCountLimit());

		// Rows can be reused, so avatars from an earlier club are cleared before this club's
		// creator avatar is added first.
		ll_pics.removeAllViews();
		// 添加一个创建人的头像
		CircleImageView icon = new CircleImageView(mContext);
		final UserInfo createdBy = club.getCreatedBy();
		icon.setLayoutParams(layout_30dp);
		icon.setImageUrl(createdBy.getUserImg(), R.drawable.default_avatar);
		ll_pics.addView(icon);

		// 根据屏幕宽度来计算总共能添加多少个头像进去
		tv_num.measure(0, 0); // 先自己测量
		// Room left for avatars, divided into 35dp slots (30dp icon plus 5dp padding); e.g. at
		// density 2, a 720 px window minus 226 px minus a 60 px count is 434 px, and 434 / 70
		// gives 6 slots.
		int pics_measuredWidth = windowWidth - DisplayUtils.dip2px(mContext, 113) - tv_num.getMeasuredWidth();
		int icon_count = pics_measuredWidth / DisplayUtils.dip2px(mContext, 35);
		int length = 1;
		List<UserInfo> users = club.getOmitUser();
		if (users != null) {
			for (UserInfo user : users) {
				// length starts at 1 for the creator, so no more than icon_count avatars are shown
				// in all; a member with the creator's ID is skipped so the creator is not shown
				// twice.
				if (length < icon_count && !user.getUserID().equals(createdBy.getUserID())) {
					CircleImageView icon2 = new CircleImageView(mContext);
					icon2.setLayoutParams(layout_30dp);
					icon2.setPadding(padding, 0, 0, 0);
					icon2.setImageUrl(user.getUserImg(), R.drawable.default_avatar);
					length++;
					ll_pics.addView(icon2);
				}
			}
		}
		tv_addr.setText(club.getClubAddress());
		// 位置
		if (club.getClubPosition() != null && Constants.POSITION != null) {
			tv_dist.setText(CommonUtils.computeDistatce(Constants.POSITION, club.getClubPosition()));
		}
		// Click Event
		if (club.getIsAudit().equals("0")) {
			tv_btn.setText("已加入俱乐部");
			tv_btn.setTextColor(Color.parseColor("#111111"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
		} else if (club.getIsAudit().equals("1")) {
			tv_btn.setText("俱乐部验证中");
			tv_btn.setTextColor(Color.parseColor("#111111"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
		} else {
			tv_btn.setText("加入俱乐部");
			tv_btn.setTextColor(Color.parseColor("#ffffff"));
			tv_btn.setBackgroundResource(R.drawable.bg_coner_blue);
		}

		tv_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own label is the state check, so only a row showing the join label
				// sends a request.
				if (tv_btn.getText().toString().equals("加入俱乐部")) {
					Listener<String> listener = new Listener<String>() {
						public void onResponse(String response) {
							boolean pass = JoinClubRequest.parse(response);
							// A false reply is shown as awaiting approval; a true reply marks the
							// club joined, records a club dialog for the user and joins the club's
							// chat group.
							if (!pass) {
								tv_btn.setText("俱乐部验证中");
								tv_btn.setTextColor(Color.parseColor("#111111"));
								tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
								club.setIsAudit("1");
							} else {
								tv_btn.setText("已加入俱乐部");
								tv_btn.setTextColor(Color.parseColor("#111111"));
								tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
								club.setIsAudit("0");
								CommonUtils.insertClubDialog(userID, club);
								// 客户端加入会话组
								Group group = LocationApplication.session.getGroup(club.getClubID());
								group.join();
							}
							// Re-binding reads the isAudit value set above, so the row keeps the
							// new state when its view is bound again.
							notifyDataSetChanged();
						};
					};
					JoinClubRequest request = new JoinClubRequest(listener, null, userID, club.getClubID());
					mContext.mQueue.add(request);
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
		// Reports more pages for as long as the last loaded page is not flagged as the end.
		return !foundClubData.isEnd();
	}
}
