/*
 * Shows the details of a club the user has not joined and lets them ask to join it. exec requests
 * the club's info and fills the views, including a row of member avatars sized to the row's
 * measured width. The join button's text, set from the club's audit state, decides whether a tap
 * sends a request. The join response updates the button and refreshes the calling list's adapter
 * or notifies the plan detail fragment; an accepted join also stores the club and joins its
 * session group.
 */
package me.android.sportsland.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.avos.avoscloud.Group;

import java.util.List;

import me.android.sportsland.LocationApplication;
import me.android.sportsland.R;
import me.android.sportsland.annotations.SView;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.ClubInfoRequest;
import me.android.sportsland.request.JoinClubRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.titlebar.ActionLeftArrow;
import me.android.sportsland.titlebar.ActionTitle;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.ConerRadiusSIV;

public class ClubInfo_NoJoinFM extends BaseFragment {
	@SView(id = R.id.tv_loc)
	TextView tv_loc;
	@SView(id = R.id.tv_dist)
	TextView tv_dist;
	@SView(id = R.id.ll_icons)
	LinearLayout ll_icons;
	@SView(id = R.id.tv_num)
	TextView tv_num;
	@SView(id = R.id.tv_des)
	TextView tv_des;
	@SView(id = R.id.tv_sport)
	TextView tv_sport;
	@SView(id = R.id.tv_date)
	TextView tv_date;
	@SView(id = R.id.tv_btn)
	TextView tv_btn;
	@SView(id = R.id.tv_cert_info)
	TextView tv_cert_info;
	@SView(id = R.id.ll_btn)
	View ll_btn;
	@SView(id = R.id.tv_name)
	TextView tv_name;
	@SView(id = R.id.ll_members)
	View ll_members;
	@SView(id = R.id.iv)
	ConerRadiusSIV iv;
	@SView(id = R.id.iv_club_cert)
	View iv_club_cert;
	
	/**
	 * The avatar size (35x30 dip) and left padding are converted to pixels once in onCreateView
	 * and reused for every icon.
	 */
	private LinearLayout.LayoutParams layout_img;
	private ListView lv;
	private String clubID, clubName, userID;
	private boolean hideBtn;
	private Club club;
	/**
	 * Given by the list constructor; its audit state is updated after a join so the list's adapter
	 * shows the new state when notified.
	 */
	private Club transClub;
	private int padding;

	/**
	 * Used from a plan detail screen: hideBtn hides the join row, and planDetailFM, which stays
	 * null with the other constructors, is told about each join response.
	 */
	public ClubInfo_NoJoinFM(String clubID, String clubName, boolean hideBtn,PlanDetailFMv3 planDetailFM) {
		this.clubID = clubID;
		this.clubName = clubName;
		this.hideBtn = hideBtn;
		this.planDetailFM = planDetailFM;
	}

	/**
	 * Used from a club list, where lv's adapter is refreshed after a join.
	 */
	public ClubInfo_NoJoinFM(ListView lv, Club club) {
		this.clubID = club.getClubID();
		this.clubName = club.getClubName();
		this.lv = lv;
		this.transClub = club;
	}

	public ClubInfo_NoJoinFM() {
	}
	@Override
	public Action[] getActions() {
		ActionTitle title = new ActionTitle();
		title.setWeight(1);
		return new Action[] { new ActionLeftArrow(), title };
	}

	@Override
	public void onFragmentResume() {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.fm_club_info_no_join);
		layout_img = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 35),
				DisplayUtils.dip2px(mContext, 30));
		padding = DisplayUtils.dip2px(mContext, 5);
		return getContentView();
	}

	@Override
	void initViews() {
		// INVISIBLE rather than GONE keeps the row's space in the layout.
		if(hideBtn)
			ll_btn.setVisibility(View.INVISIBLE);
		userID = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString(
				"userID", "");
	}

	@Override
	void initEvents() {
		ll_members.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// club stays null until the info response arrives, so taps before then do nothing.
				if (club != null)
					jumpTo(new ClubMembersFM(userID, clubID, club.getClubType(), false));
			}
		});
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button text is the only state: a request goes out only while it equals this
				// label, and both exec and the join response replace it, so later taps send
				// nothing.
				if (tv_btn.getText().toString().equals("加入俱乐部")) {
					JoinClubRequest request = new JoinClubRequest(
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									// false means the club requires verification and the request
									// is pending, and true means the user joined at once.
									boolean pass = JoinClubRequest
											.parse(response);// 需要验证时
									if (!pass) {
										tv_btn.setText("俱乐部验证中");
										tv_btn.setTextColor(Color.parseColor("#111111"));
										tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
										// "1" marks pending and "0" joined, the same codes exec
										// reads from getIsAudit.
										if (transClub != null)
											transClub.setIsAudit("1");
									} else {
										tv_btn.setText("已加入俱乐部");
										tv_btn.setTextColor(Color.parseColor("#111111"));
										tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
										if (transClub != null)
											transClub.setIsAudit("0");
										if (club != null) {
											// club comes from exec's response and is given this
											// fragment's clubID before being stored.
											club.setClubID(clubID);
											CommonUtils
													.insertClubDialog(userID, club);
										}
										Group group = LocationApplication.session.getGroup(clubID);
										group.join();
									}
									// 加入俱乐部动态通知
									if(lv!=null)
										((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
									if(planDetailFM!=null)
										planDetailFM.iJoinedThisClub();
								}
							}, null, userID, clubID);
					mContext.mQueue.add(request);
				} else if (tv_btn.getText().toString().equals("进入聊天")) {

				}
			}
		});
	}
	private PlanDetailFMv3 planDetailFM;
	@Override
	public void exec() {
		ClubInfoRequest request = new ClubInfoRequest(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				club = ClubInfoRequest.parse(response);
				mContext.setTitle(club.getClubName() + "俱乐部");
				// Any audit value other than "1" or "0" leaves the button as laid out, so a tap
				// still sends a join request.
				if (club.getIsAudit().equals("1")) {
					tv_btn.setText("俱乐部验证中");
					tv_btn.setTextColor(Color.parseColor("#111111"));
					tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
				} else if (club.getIsAudit().equals("0")) {
					tv_btn.setText("已加入俱乐部");
					tv_btn.setTextColor(Color.parseColor("#111111"));
					tv_btn.setBackgroundResource(R.drawable.bg_coner_grey);
				}
				iv.setImageUrl(club.getClubImg(),R.drawable.club_avatar);
				if("1".equals(club.getClubCert())){
					iv_club_cert.setVisibility(View.VISIBLE);
					tv_cert_info.setVisibility(View.VISIBLE);
					tv_cert_info.setText(club.getCertInfo());
				}else{
					iv_club_cert.setVisibility(View.GONE);	
					tv_cert_info.setVisibility(View.GONE);	
				}
				// clubType is an index into SPORTS_TITLES; a value out of range
				// throws.
				tv_name.setText(club.getClubName() + "俱乐部"+"【"+Constants.SPORTS_TITLES[club.getClubType()] + "】");
				// Distance is shown only when both the club's position and the device's position
				// are known.
				if (club.getClubPosition() != null && Constants.POSITION != null)
					tv_dist.setText(CommonUtils.computeDistatce(club.getClubPosition(),Constants.POSITION));
				tv_loc.setText(club.getClubAddress());
				tv_des.setText(club.getClubBrief());
				tv_num.setText(String.valueOf(club.getUserCount()));
				tv_sport.setText(
						Constants.SPORTS_TITLES[club.getClubType()]);
				// Keeps the first ten characters of the creation time; a shorter string makes
				// subSequence throw.
				tv_date.setText(club.getCreatedAt().subSequence(0, 10));
				ll_icons.removeAllViews();
				int length = 0;
				// The creator's avatar always comes first and counts toward the limit.
				CircleImageView icon1 = new CircleImageView(mContext);
				icon1.setLayoutParams(layout_img);
				icon1.setImageUrl(club.getCreatedBy().getUserImg(), R.drawable.default_avatar);
				ll_icons.addView(icon1);
				length++;
				// limit is how many 40 dip slots fit in the row. For example, a 400 px row at
				// density 2 gives 400 / 80 = 5, so the creator plus up to four other members are
				// shown. An unmeasured row has width 0, which makes limit 0 and shows only the
				// creator.
				int l = ll_icons.getMeasuredWidth();
				int limit = l
						/ DisplayUtils.dip2px(mContext, 40);
				List<UserInfo> users = club.getOmitUser();
				if (users != null)
					for (UserInfo user : users) {
						// The creator is skipped because it was added above, and once length
						// reaches limit the loop keeps running but adds nothing.
						if (length < limit
								&& !user.getUserID().equals(
										club.getCreatedBy().getUserID())) {
							CircleImageView icon = new CircleImageView(mContext);
							icon.setLayoutParams(layout_img);
							icon.setPadding(padding, 0, 0, 0);
							icon.setImageUrl(user.getUserImg(), R.drawable.default_avatar);
							ll_icons.addView(icon);
							length++;
						}
					}
			}
		}, null, userID, clubID);
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return clubName;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return true;
	}

	@Override
	public View.OnClickListener getActionButtonOnclickListener() {
		return null;
	}

	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public boolean isSingleton() {
		// Returns true, whereas ClubHome_JoinedFM returns false here.
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

}
