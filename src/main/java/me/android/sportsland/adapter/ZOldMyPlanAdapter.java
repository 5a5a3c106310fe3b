/*
 * Binds a list of sports plans to list rows, filling each row with the sport icon, time, location,
 * member count, notice and a strip of avatars. Each row then shows either action buttons (for an
 * accepted plan) or an invitation panel (for a pending one). Button states depend on comparing the
 * plan's date string with today's date, formatted once in the constructor. Agree and ignore send
 * Volley requests through the activity's queue; on success they change the shared plan list and
 * call notifyDataSetChanged to rebind. Tapping a row opens a detail or edit fragment, chosen by
 * the plan's fixed flag and date.
 */
package me.android.sportsland.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.fragment.EditMyPlanFM;
import me.android.sportsland.fragment.PlanFMv2;
import me.android.sportsland.fragment.ZOldInviteFriendToPlanFM;
import me.android.sportsland.fragment.ZOldPlanDetailFM;
import me.android.sportsland.request.AgreeJoinPlanRequest;
import me.android.sportsland.request.RejectInviteRequest;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.MyLoading;

public class ZOldMyPlanAdapter extends BaseAdapter {
	/**
	 * The caller's own list, not a copy: a successful ignore removes entries from it directly.
	 */
	private List<Plan> list;
	private MainActivity mContext;
	private String userID;
	/**
	 * Width of the spacer views placed before each friend avatar and after each inviter avatar
	 * (10dp).
	 */
	private int padding;
	/**
	 * These two LayoutParams objects are shared by every avatar view the adapter creates: 35dp for
	 * the circle background and 31dp for the image inside it.
	 */
	private LinearLayout.LayoutParams layout_bg;
	private LinearLayout.LayoutParams layout_img;
	private PlanFMv2 planFM;
	/**
	 * Formatted as yyyy-MM-dd so that a plain string compareTo with the plan's sports date orders
	 * by day. This holds only while sports dates use the same zero-padded format.
	 */
	private String todayString;
	private String chooseDateString;

	public ZOldMyPlanAdapter(MainActivity mContext, List<Plan> list,
			String userID,String chooseDate,PlanFMv2 planFM) {
		this.mContext = mContext;
		this.list = list;
		this.userID = userID;
		this.planFM = planFM;
		// A fixed suffix is appended to the chosen date; the result is only handed on to
		// EditMyPlanFM.
		this.chooseDateString = chooseDate+"今天";
		padding = DisplayUtils.dip2px(mContext, 10);
		layout_bg = new android.widget.LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 35),
				DisplayUtils.dip2px(mContext, 35));
		layout_img = new android.widget.LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 31),
				DisplayUtils.dip2px(mContext, 31));
		// Taken once, in the device's default time zone, so an adapter kept past midnight still
		// compares against the old day.
		Date todayDate=new Date(System.currentTimeMillis());
		SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
		todayString=fm_dates.format(todayDate);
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
		// The position doubles as the id, so ids do not survive list changes such as a removal
		// after ignore.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Rows are recycled, so every view state set below must be set on every path. That is why
		// the icon strips are cleared and both panels get an explicit visibility.
		if (view == null) {
			view = View.inflate(mContext, R.layout.lv_plan_my, null);
		}
		// try to reduce the {findViewById} method invocations by
		// saving the reference to a Holder object
		final boolean[] btns_clickable=new boolean[3];
		SmartImageView iv_sport = ViewHolder.get(view, R.id.iv_sport);
		TextView tv_time = ViewHolder.get(view, R.id.tv_time);
		TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
		LinearLayout ll_icons = ViewHolder.get(view, R.id.ll_icons);
		TextView tv_member = ViewHolder.get(view, R.id.tv_member);
		TextView tv_notice = ViewHolder.get(view, R.id.tv_notice);
		//joined
		View ll_joined = ViewHolder.get(view, R.id.ll_joined);
		SmartImageView iv_record = ViewHolder.get(view, R.id.iv_record);
		SmartImageView iv_take_photo = ViewHolder.get(view, R.id.iv_take_photo);
		SmartImageView iv_invite = ViewHolder.get(view, R.id.iv_invite);
		//invitation
		View ll_invited = ViewHolder.get(view, R.id.ll_invited);
		LinearLayout ll_inviters = ViewHolder.get(view, R.id.ll_inviters);
		View tv_agree = ViewHolder.get(view, R.id.tv_agree);
		View tv_ignore = ViewHolder.get(view, R.id.tv_ignore);
		// get data
		final Plan plan = list.get(position);
		// The sports type must be within the icon array\'s bounds. Otherwise
		// the array index throws.
		iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
		// time
		String sportsTime = plan.getSportsTime();
		// An empty or null time falls back to a fixed placeholder string; location below does the
		// same.
		if(TextUtils.isEmpty(sportsTime)){
			sportsTime="\ufffd\u0434\u4eca\u5929\ufffd";
		}
		tv_time.setText(sportsTime);
		// location
		String planLocation = plan.getPlanLocation();
		if(TextUtils.isEmpty(planLocation)){
			planLocation="\ufffd\u0434\u4eca\u5929\ufffd";
		}
		tv_loc.setText(planLocation);
		// member
		tv_member.setText(plan.getUserCounts() + "人参加");
		// notice
		if (TextUtils.isEmpty(plan.getPlanMsg())) {
			// Hiding the notice with GONE, not INVISIBLE, removes its space from the row.
			tv_notice.setVisibility(View.GONE);
		} else {
			tv_notice.setVisibility(View.VISIBLE);
			tv_notice.setText(plan.getPlanMsg());
		}
		//btns
		iv_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!btns_clickable[1]){
					return;
				}
			}
		});
		iv_invite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!btns_clickable[2]){
					return;
				}
				mContext.add(new ZOldInviteFriendToPlanFM(userID,plan.getPostID()));
			}
		});
		iv_record.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!btns_clickable[0]){
					return;
				}
				plan.getHasRecord();
			}
		});
		// icons
		ll_icons.removeAllViews();
		// length counts avatars already in the strip, and friends are only added while it is below
		// 4. For example, a club plan with a creator starts the friend loop at 2, so at most two
		// friends appear.
		int length = 0;
		// getPlanType must not be null here, and for club plans getClubInfo must not be null
		// either.
		if (plan.getPlanType().equals("club")) {
			String clubImg = plan.getClubInfo().getClubImg();
			SmartImageView club_iv = new SmartImageView(mContext);
			club_iv.setLayoutParams(layout_img);
			club_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			club_iv.setImageUrl(clubImg, R.drawable.club_avatar);
			ll_icons.addView(club_iv);
			ll_icons.addView(View.inflate(mContext,
					R.layout.divide_vertival_cacaca_35, null));
			length++;
		}
		// Both views are always created, but the creator avatar is added only when the creator has
		// a non-empty user id.
		RelativeLayout icon_lay = new RelativeLayout(mContext);
		CircleImageView icon = new CircleImageView(mContext);
		if (!TextUtils.isEmpty(plan.getPlanCreator().getUserID())) {
			icon_lay.setBackgroundResource(R.drawable.bg_circle_yellow);
			icon_lay.setLayoutParams(layout_bg);
			icon_lay.setGravity(Gravity.CENTER);
			icon.setLayoutParams(layout_img);
			icon.setImageUrl(plan.getPlanCreator().getUserImg(),
					R.drawable.default_avatar);
			icon_lay.addView(icon);
			ll_icons.addView(icon_lay);
			length++;
		}
		List<UserInfo> users = plan.getFriends();
		if (users != null) {
			for (UserInfo user : users) {
				// A friend whose id matches the creator is skipped so the creator is not shown
				// twice. The loop keeps running after the cap is hit but adds nothing more.
				if (length < 4&&!user.getUserID().equals(plan.getPlanCreator().getUserID())) {
					RelativeLayout icon_lay1 = new RelativeLayout(mContext);
					icon_lay1.setBackgroundResource(R.drawable.bg_circle_gray);
					icon_lay1.setLayoutParams(layout_bg);
					icon_lay1.setGravity(Gravity.CENTER);
					CircleImageView icon1 = new CircleImageView(mContext);
					icon1.setLayoutParams(layout_img);
					icon1.setImageUrl(user.getUserImg(),
							R.drawable.default_avatar);
					icon_lay1.addView(icon1);
					length++;
					View v = new View(mContext);
					v.setLayoutParams(new android.widget.LinearLayout.LayoutParams(padding,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					ll_icons.addView(v);
					ll_icons.addView(icon_lay1);
				}
			}
		}
		// member
		ll_icons.addView(tv_member);
		// Any value other than "1" counts as a pending invitation; a null value throws.
		if (!plan.getIsAgree().equals("1")) {
			ll_joined.setVisibility(View.GONE);
			ll_invited.setVisibility(View.VISIBLE);
			List<UserInfo> inviteBy = plan.getInviteBy();
			ll_inviters.removeAllViews();
			int inviteIconNum;
			int inviteNum = inviteBy.size();
			String inviteString;
			// At most three inviter avatars are drawn. For example, five inviters draw three icons
			// and use the last text branch below.
			if (inviteBy.size() < 4) {
				inviteIconNum = inviteBy.size();
			} else {
				inviteIconNum = 3;
			}
			for (int j = 0; j < inviteIconNum; j++) {
				CircleImageView icon1 = new CircleImageView(mContext);
				icon1.setLayoutParams(layout_img);
				icon1.setImageUrl(inviteBy.get(j).getUserImg(),
						R.drawable.default_avatar);

				View v = new View(mContext);
				v.setLayoutParams(new android.widget.LinearLayout.LayoutParams(padding,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				ll_inviters.addView(icon1);
				ll_inviters.addView(v);
			}
			TextView tv_invite = new TextView(mContext);
			// The text depends on the total invite count, not on the drawn icons. A single
			// inviter's name is prefixed, and an empty list falls into the second branch.
			if (inviteNum == 1) {
				inviteString = inviteBy.get(0).getUserName() + "今天是";
			} else if (inviteNum < 4) {
				inviteString = "\u662f\ufffd\u0475\u4eca\u5929\ufffd";
			} else {
				inviteString = "\ufffd\u023a\u662f\u0475\u4eca\u5929\ufffd";
			}
			tv_invite.setSingleLine(true);
			tv_invite
					.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(
									mContext, 40)));
			tv_invite.setText(inviteString);
			tv_invite.setGravity(Gravity.CENTER);
			tv_invite.setTextColor(Color.parseColor("#222222"));
			ll_inviters.addView(tv_invite);
		} else {
			ll_joined.setVisibility(View.VISIBLE);
			ll_invited.setVisibility(View.GONE);
			// Restores visibility, since a recycled row may have had invite hidden by a club plan.
			iv_invite.setVisibility(View.VISIBLE);
			// Only sport types 0 and 1 show the record button.
			if(plan.getSportsType()==0||plan.getSportsType()==1){
				iv_record.setVisibility(View.VISIBLE);
			}else{
				iv_record.setVisibility(View.GONE);
			}
			// On the plan's own day, record and take photo are enabled. Invite is hidden for club
			// plans and enabled only for fixed ones.
			if(plan.getSportsDate().compareTo(todayString)==0){
				iv_record.setImageResource(R.drawable.record);
				btns_clickable[0]=true;
				iv_take_photo.setImageResource(R.drawable.take_photo);
				btns_clickable[1]=true;
				if(plan.getPlanType().equals("club")){
					iv_invite.setVisibility(View.GONE);
				}else{
					if(plan.isFix()){
						iv_invite.setImageResource(R.drawable.invite);
						btns_clickable[2]=true;
					}else{
						iv_invite.setImageResource(R.drawable.invite_disable);
						btns_clickable[2]=false;
					}
				}
			}else if(plan.getSportsDate().compareTo(todayString)>0){//after today,disable record,take_photo
				// Future plans disable record and take photo, while invite follows the same club
				// and fixed rules as today.
				iv_record.setImageResource(R.drawable.record_disable);
				btns_clickable[0]=false;
				iv_take_photo.setImageResource(R.drawable.take_photo_disable);
				btns_clickable[1]=false;
				if(plan.getPlanType().equals("club")){
					iv_invite.setVisibility(View.GONE);
				}else{
					if(plan.isFix()){
						iv_invite.setImageResource(R.drawable.invite);
						btns_clickable[2]=true;
					}else{
						iv_invite.setImageResource(R.drawable.invite_disable);
						btns_clickable[2]=false;
					}
				}
				
			}else{//prior to today,enable take_photo,disable invite
				// Past plans enable only take photo; invite is disabled, and also hidden for club
				// plans.
				iv_record.setImageResource(R.drawable.record_disable);
				btns_clickable[0]=false;
				iv_take_photo.setImageResource(R.drawable.take_photo);
				btns_clickable[1]=true;
				iv_invite.setImageResource(R.drawable.invite_disable);
				btns_clickable[2]=false;
				if(plan.getPlanType().equals("club")){
					iv_invite.setVisibility(View.GONE);
				}else{
					iv_invite.setImageResource(R.drawable.invite_disable);
					btns_clickable[2]=false;
				}
			}
		}
		// The loading dialog is dismissed on both success and error. A parsed code of 200 marks
		// the plan as agreed, and the rebind then switches the row to the joined panel.
		tv_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyLoading.getLoadingDialog(mContext).show();
				AgreeJoinPlanRequest agree = new AgreeJoinPlanRequest(
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								if (AgreeJoinPlanRequest.parse(response) == 200) {
									plan.setIsAgree("1");
									notifyDataSetChanged();
								}else{
									Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
								MyLoading.getLoadingDialog(mContext).dismiss();
							}
						}, userID, plan.getPostID());
				mContext.mQueue.add(agree);
			}
		});
		// On a 200 result the plan object is removed from the shared list, so the row vanishes on
		// rebind and later positions shift up by one.
		tv_ignore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyLoading.getLoadingDialog(mContext).show();
				RejectInviteRequest re = new RejectInviteRequest(
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								MyLoading.getLoadingDialog(mContext).dismiss();
								if (RejectInviteRequest.parse(response) == 200) {
									list.remove(plan);
									notifyDataSetChanged();
								}else{
									Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
								}
							}
						}, new ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
								MyLoading.getLoadingDialog(mContext).dismiss();
							}
						}, userID, plan.getPostID());
				mContext.mQueue.add(re);
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fixed plans open the detail fragment, with the extra true argument only when
				// isAgree is "0". This path calls getClubInfo even for non-club plans, so it must
				// be non-null. Other plans dated before today only show a toast; the rest open the
				// editor with the sport type passed as a string.
				if(plan.isFix()){
					if(plan.getIsAgree().equals("0")){
						mContext.add(new ZOldPlanDetailFM(userID,plan.getPostID(),plan.getClubInfo().getClubImg(),true));
					}else{
						mContext.add(new ZOldPlanDetailFM(userID,plan.getPostID(),plan.getClubInfo().getClubImg()));
					}
				}else{
				if(plan.getSportsDate().compareTo(todayString)<0){
					Toast.makeText(mContext, "\u662f\u02b7\ufffd\u01bb\ufffd,\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
				}else{
				mContext.add(new EditMyPlanFM(userID,String.valueOf(plan.getSportsType()),plan.getSportsDate(),plan, chooseDateString,planFM));
			}}}
		});
		return view;
	}
}
