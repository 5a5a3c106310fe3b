/*
 * Shows a club's plans as list rows and lets the user join a plan from its row. getView fills each
 * recycled row from the Plan at that position: a completed marker, sport icon, time, location,
 * notice and an avatar strip of the creator plus up to five other participants. Tapping the join
 * button sends a JoinPlanRequest through the activity's request queue; on success the plan is
 * marked joined, the list redraws and the owning PlanFMv2 is told which position was joined.
 * Tapping anywhere else on the row opens the plan's detail screen.
 */
package me.android.sportsland.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.loopj.android.image.SmartImageView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.fragment.PlanDetailFM;
import me.android.sportsland.fragment.PlanFMv2;
import me.android.sportsland.request.JoinPlanRequest;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

public class ClubPlanAdapter extends BaseAdapter {
	private MainActivity mContext;
	private List<Plan> list;
	protected String userID;
	/**
	 * One instance is shared by every avatar background added in getView, giving each a fixed 26dp
	 * square.
	 */
	private LinearLayout.LayoutParams layout_bg;
	/**
	 * Shared by every avatar image, so each image is 22dp square and sits centred inside its 26dp
	 * background.
	 */
	private LinearLayout.LayoutParams layout_img;
	private int padding;
	private String clubImg;
	private PlanFMv2 planFM;
	
	public ClubPlanAdapter(MainActivity context,List<Plan> list,String clubImg,PlanFMv2 planFM,String userID){
		this.mContext = context;
		this.list = list;	
		this.userID = userID;
		this.clubImg = clubImg;
		this.planFM = planFM;
		padding = DisplayUtils.dip2px(mContext, 6);
		layout_bg = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 26),
				DisplayUtils.dip2px(mContext, 26));
		layout_img = new LinearLayout.LayoutParams(
				DisplayUtils.dip2px(mContext, 22),
				DisplayUtils.dip2px(mContext, 22));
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their previous content, so every view below is reset for the current
		// plan rather than set only when it differs.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.lv_plan_club, null);
		}
		
		SmartImageView iv_sport = ViewHolder.get(convertView, R.id.iv_sport);
		View iv_club = ViewHolder.get(convertView, R.id.iv_club);
		View iv_complete = ViewHolder.get(convertView, R.id.iv_complete);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_loc = ViewHolder.get(convertView, R.id.tv_loc);
		LinearLayout ll_icons = ViewHolder.get(convertView, R.id.ll_icons);
		LinearLayout ll_notice = ViewHolder.get(convertView, R.id.ll_notice);
		TextView tv_member = ViewHolder.get(convertView, R.id.tv_member);
		TextView tv_notice = ViewHolder.get(convertView, R.id.tv_notice);
		final TextView tv_btn = ViewHolder.get(convertView, R.id.tv_btn);
		
		final Plan plan = list.get(position);
		if(plan.isPlanClose()){
			iv_complete.setVisibility(View.VISIBLE);
		}else{
			iv_complete.setVisibility(View.INVISIBLE);
		}
		
		// getSportsType must be an index within SPORTS_ICONS_UNCHECKED, otherwise the array
		// lookup throws.
		iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
		tv_time.setText(plan.getSportsTime());
		tv_loc.setText(plan.getPlanLocation());
		tv_member.setText(plan.getUserCounts()+"人参加");
		//公告
		if(TextUtils.isEmpty(plan.getPlanMsg())){
			ll_notice.setVisibility(View.GONE);
		}else{
			ll_notice.setVisibility(View.VISIBLE);
			tv_notice.setText(plan.getPlanMsg());
		}
		
		//分享人
		ll_icons.removeAllViews();
		// Counts the avatars placed in the strip, so the creator plus at most five others are
		// shown; with eight friends, the loop stops once length reaches 6.
		int length = 0;
		//社团的logo
		iv_club.setVisibility(View.VISIBLE);
		//计划创建人
		RelativeLayout icon_lay = new RelativeLayout(mContext);
		icon_lay.setBackgroundResource(R.drawable.bg_circle_yellow);
		icon_lay.setLayoutParams(layout_bg);
		icon_lay.setGravity(Gravity.CENTER);
		
		CircleImageView icon = new CircleImageView(mContext);
		icon.setLayoutParams(layout_img);
		icon.setImageUrl(plan.getPlanCreator().getUserImg(), R.drawable.default_avatar);
		icon_lay.addView(icon);
		ll_icons.addView(icon_lay);
		length++;
		
		List<UserInfo> users = plan.getFriends();
		if(users != null){
			//添加参加人的头像
			for(UserInfo user:users){
				if(length >= 6)
					break;
				// The creator already has the yellow avatar, so a friend entry with the creator's
				// user ID is skipped and not counted.
				if(user.getUserID().equals(plan.getPlanCreator().getUserID()))
					continue;
				final RelativeLayout icon_lay1 = new RelativeLayout(mContext);
				icon_lay1.setBackgroundResource(R.drawable.bg_circle_gray);
				icon_lay1.setLayoutParams(layout_bg);
				icon_lay1.setGravity(Gravity.CENTER);
				
				CircleImageView icon1 = new CircleImageView(mContext);
				icon1.setLayoutParams(layout_img);
				icon1.setImageUrl(user.getUserImg(), R.drawable.default_avatar);
				icon_lay1.addView(icon1);
				
				length++;
				
				// A spacer one padding wide goes before each friend avatar, so the strip reads
				// creator, gap, friend, gap, friend.
				View v = new View(mContext);
				v.setLayoutParams(new LinearLayout.LayoutParams(padding, -2));
				ll_icons.addView(v);
				ll_icons.addView(icon_lay1);
			}
		}
		// Adds the member-count label as the last child, so it always follows the avatars.
		ll_icons.addView(tv_member);
		
		//参加
		if(plan.getIsJoin()){
			tv_btn.setText("已参加");
			tv_btn.setBackgroundResource(R.drawable.bg_circle_gray);
		}else{
			tv_btn.setText("参加");
			tv_btn.setBackgroundResource(R.drawable.bg_circle_green);
		}
		tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//未参加的可以参加
				if(!plan.getIsJoin()){
					JoinPlanRequest re = new JoinPlanRequest(new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							// 200 means joined; 505, 404 and 408 each get their own message, and
							// any other code shows a generic failure.
							int code = JoinPlanRequest.parse(response);
							if(code == 200){
								//设置成参加
								plan.setIsJoin(true);
								ClubPlanAdapter.this.notifyDataSetChanged();
								// The position is the one captured when this row was bound, and
								// PlanFMv2 uses it to pick the plan to copy into the user's own
								// plans.
								planFM.addClubPlanToMy(position);
							}else if(code == 505){
								Toast.makeText(mContext, "您已经退出此次计划", Toast.LENGTH_SHORT).show();
							}else if(code == 404){
								Toast.makeText(mContext, "相同时段已有计划", Toast.LENGTH_SHORT).show();
							}else if(code == 408){
								Toast.makeText(mContext, "抱歉, 此计划已达到人数上限", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, null, userID, plan.getPostID(),String.valueOf(Constants.POSITION.getLatitude()),String.valueOf(Constants.POSITION.getLongitude()));
					// Volley delivers the response on the main thread, so the callback can refresh
					// the rows directly.
					mContext.mQueue.add(re);
				}
			}
		});
		
		// Only taps outside the join button reach this listener, because the button consumes its
		// own clicks.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.add(new PlanDetailFM(userID, plan.getPostID(), 0, 0));
			}
		});
		return convertView;
	}
}
