/*
 * Shows a club's details and a row of member avatars. onCreateView only inflates the layout and
 * computes pixel sizes. Each onResume looks up the views, reads the stored userID and attaches the
 * click handlers. exec sends the info request, and its response fills the views and sets club. The
 * chat button and the member row both read club, so they do nothing until that response arrives.
 */
package me.android.sportsland.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.request.ClubInfoRequest;
import me.android.sportsland.titlebar.Action;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

/**
 * 俱乐部的信息页面
 */
@SuppressLint("ValidFragment")
public class Club_JoinedInfoFM extends BaseFragment{


	private View view;
	LinearLayout ll_icons;
	SmartImageView iv;
	TextView tv_name, tv_num, tv_dist, tv_loc, tv_sport, tv_date;
	TextView tv_des;
	
	private View ll_btn;
	private TextView tv_btn;
	View ll_members;
	private View iv_club_cert;
	private TextView tv_cert_info;
	
	private String clubID;
	private String clubImg;
	private String userID;
	private MainActivity mContext;
	private boolean showBtn;
	private Club club;
	private LinearLayout.LayoutParams layout_img;
	private int padding;

	public Club_JoinedInfoFM(MainActivity context, String clubID, String clubImg, boolean showBtn){
		super();
		this.clubID = clubID;
		this.showBtn = showBtn;
		this.clubImg = clubImg;
		this.mContext = context;
		
	}
	
	public Club_JoinedInfoFM() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fm_club_info_joined, null);
		// Each avatar is 35dp wide by 30dp high, and padding puts a 5dp gap to the left of every
		// avatar after the first.
		layout_img = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 35), DisplayUtils.dip2px(mContext, 30));
		padding = DisplayUtils.dip2px(mContext, 5);
		
		return view;
	}
	
	@Override
	public void onResume() {
		initViews();
		initEvents();
		super.onResume();
	}
	
	@Override
	public void initViews() {
		
		ll_members = view.findViewById(R.id.ll_members);
		iv_club_cert = view.findViewById(R.id.iv_club_cert);
		iv = (SmartImageView) view.findViewById(R.id.iv);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_cert_info = (TextView) view.findViewById(R.id.tv_cert_info);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		ll_icons = (LinearLayout) view.findViewById(R.id.ll_icons);
		tv_dist = (TextView) view.findViewById(R.id.tv_dist);
		tv_loc = (TextView) view.findViewById(R.id.tv_loc);
		tv_sport = (TextView) view.findViewById(R.id.tv_sport);
		tv_des = (TextView) view.findViewById(R.id.tv_des);
		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_btn = (TextView) view.findViewById(R.id.tv_btn);
		ll_btn = view.findViewById(R.id.ll_btn);
		// The button row is only ever made visible here, so when showBtn is false its visibility
		// is whatever the layout sets.
		if(showBtn)
			ll_btn.setVisibility(View.VISIBLE);
		
		// Falls back to an empty string when no userID is stored in the SportsLand preferences.
		userID = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString("userID", "");
	}
	
	@Override
	public void initEvents() {
		
		tv_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// club is only assigned when the info request returns; taps before that are
				// ignored.
				if(club == null)
					return;
				// The club type is passed to ClubChatFM as a string, so 3 becomes "3".
				jumpTo(new ClubChatFM(false, clubID, club.getClubName(), clubImg, String.valueOf(club.getClubType())));
				CommonUtils.insertClubDialog(userID, club);
			}
		});

		
		ll_members.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(club == null)
					return;
				mContext.add(new ClubMembersFM(userID, clubID, club.getClubType(), true));
			}
		});
	}

	@Override
	public void exec() {

		ClubInfoRequest request = new ClubInfoRequest(new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {

				club = ClubInfoRequest.parse(response);
				// The parsed club is given this fragment's clubID, so later uses of club, such as
				// insertClubDialog, carry the ID.
				club.setClubID(clubID);
				iv.setImageUrl(club.getClubImg(), R.drawable.club_avatar);
				// Only the exact string "1" counts as certified. Any other value, including null,
				// hides the badge and the certification text.
				if("1".equals(club.getClubCert())){
					iv_club_cert.setVisibility(View.VISIBLE);
					tv_cert_info.setVisibility(View.VISIBLE);
					tv_cert_info.setText(club.getCertInfo());
				}else{
					iv_club_cert.setVisibility(View.GONE);
					tv_cert_info.setVisibility(View.GONE);
				}
				// clubType must be a number that indexes SPORTS_TITLES.
				tv_name.setText(club.getClubName()+"俱乐部【"+Constants.SPORTS_TITLES[club.getClubType()]+"】");
				// Distance is shown only when both the club position and the current position are
				// known; otherwise tv_dist keeps its earlier text.
				if(club.getClubPosition() != null && Constants.POSITION != null){
					tv_dist.setText(CommonUtils.computeDistatce(club.getClubPosition(), Constants.POSITION));
				}
				tv_loc.setText(club.getClubAddress());
				tv_des.setText(club.getClubBrief());
				tv_num.setText(String.valueOf(club.getUserCount()));
				tv_sport.setText(Constants.SPORTS_TITLES[club.getClubType()]);
				
				// Keeps only the first ten characters of createdAt, so the value must be at least
				// that long.
				tv_date.setText(club.getCreatedAt().subSequence(0, 10));

				// Clears the avatars from an earlier response before rebuilding. The creator's
				// avatar always comes first and counts toward the limit.
				ll_icons.removeAllViews();
				int length = 0;
				CircleImageView civ = new CircleImageView(mContext);
				civ.setLayoutParams(layout_img);
				civ.setImageUrl(club.getCreatedBy().getUserImg(), R.drawable.default_avatar);
				ll_icons.addView(civ);
				length += 1;
				
				// 按容器宽度能放下的头像个数
				int icons02 = ll_icons.getMeasuredWidth()/DisplayUtils.dip2px(mContext, 40);
				List<UserInfo> ul = club.getOmitUser();
				if(null != ul){
					for(UserInfo users : ul){
						// Members whose ID matches the creator's are skipped so the creator is not
						// drawn twice. Once the limit is reached, the loop keeps running but adds
						// nothing more.
						if(length < icons02 && !users.getUserID().equals(club.getCreatedBy().getUserID())){
							civ = new CircleImageView(mContext);
							civ.setLayoutParams(layout_img);
							civ.setPadding(padding, 0, 0, 0);
							civ.setImageUrl(users.getUserImg(), R.drawable.default_avatar);
							ll_icons.addView(civ);
							length++;
						}
					}
				}
				
			}}, null, userID, clubID);
		
		mContext.mQueue.add(request);
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean showActionButton() {
		return false;
	}

	@Override
	public boolean showTitle() {
		return false;
	}

	@Override
	public Action[] getActions() {
		return null;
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
		return true;
	}

	@Override
	public boolean showBottomBar() {
		return false;
	}

	@Override
	public void onFragmentResume() {
	}

	
}
