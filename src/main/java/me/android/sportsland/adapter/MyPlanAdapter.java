/*
 * Binds the current user's plans to list rows, showing the sport icon, time, location, an optional
 * notice, a completed mark, a club mark and a row of participant avatars that ends with the
 * participant count. Tapping a row opens PlanDetailFM for that plan through MainActivity.add. The
 * adapter also plays a slide-in animation on the row whose post id matches chooseClubPlanID, but
 * only while PlanFMv2 reports that a club plan was just added. It switches that flag off on the
 * fragment after the second animated bind.
 */
package me.android.sportsland.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Plan;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.fragment.PlanDetailFM;
import me.android.sportsland.fragment.PlanFMv2;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;

/**
 * @Description (PlanFMv2的数据适配器)
 */
public class MyPlanAdapter extends BaseAdapter {
    private MainActivity mContext;
    private List<Plan> list;
    private String userID;
    private String todayString;
    /**
     * Size of the coloured circle behind each avatar; it is a little larger than layout_img so a
     * ring of background shows around the picture.
     */
    private LinearLayout.LayoutParams layout_bg;
    private LinearLayout.LayoutParams layout_img;
    /**
     * Width of the spacer placed before each participant avatar.
     */
    private int padding;
    private PlanFMv2 planFM;
    /**
     * Post id of the club plan to highlight; compared with each row's post id, so a null value
     * throws once the fragment's flag is on.
     */
    private String chooseClubPlanID;
    /**
     * One Animation instance, shared by every bind that animates.
     */
    private Animation anim_club_plan_in;
    /**
     * Counts the animated binds of the highlighted row; when it reads 1, the fragment's flag is
     * cleared.
     */
    private int clubPlanAnimCount = 0;

    public MyPlanAdapter(MainActivity mContext, List<Plan> list,
                         String userID, String chooseDateString, PlanFMv2 planFM, String chooseClubPlanID) {
        this.mContext = mContext;
        this.list = list;
        this.userID = userID;
        this.planFM = planFM;
        padding = DisplayUtils.dip2px(mContext, 10);
        layout_bg = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 26),
                DisplayUtils.dip2px(mContext, 26));
        layout_img = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 22),
                DisplayUtils.dip2px(mContext, 22));
        Date todayDate = new Date(System.currentTimeMillis());
        SimpleDateFormat fm_dates = new SimpleDateFormat("yyyy-MM-dd");
        todayString = fm_dates.format(todayDate);
        this.chooseClubPlanID = chooseClubPlanID;
        anim_club_plan_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_left_in);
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
        if (view == null) {
            view = View.inflate(mContext, R.layout.lv_plan_my_v2, null);
        }
        SmartImageView iv_sport = ViewHolder.get(view, R.id.iv_sport);
        View iv_complete = ViewHolder.get(view, R.id.iv_complete);
        View iv_club = ViewHolder.get(view, R.id.iv_club);
        TextView tv_time = ViewHolder.get(view, R.id.tv_time);
        TextView tv_loc = ViewHolder.get(view, R.id.tv_loc);
        LinearLayout ll_icons = ViewHolder.get(view, R.id.ll_icons);
        LinearLayout ll_notice = ViewHolder.get(view, R.id.ll_notice);
        TextView tv_member = ViewHolder.get(view, R.id.tv_member);
        TextView tv_notice = ViewHolder.get(view, R.id.tv_notice);
        final Plan plan = list.get(position);
        // INVISIBLE rather than GONE keeps the mark's space, so the rest of the row does not shift
        // between closed and open plans.
        if(plan.isPlanClose()){
            iv_complete.setVisibility(View.VISIBLE);
        }else{
            iv_complete.setVisibility(View.INVISIBLE);
        }
        // sportsType is an index into the icon array. An out-of-range
        // value throws.
        iv_sport.setImageResource(Constants.SPORTS_ICONS_UNCHECKED[plan.getSportsType()]);
        tv_time.setText(plan.getSportsTime());
        tv_loc.setText(plan.getPlanLocation());
        // An empty or null notice hides the whole notice block, so a recycled row does not keep
        // the previous plan's text.
        if (TextUtils.isEmpty(plan.getPlanMsg())) {
            ll_notice.setVisibility(View.GONE);
        } else {
            ll_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(plan.getPlanMsg());
        }
        tv_member.setText(plan.getUserCounts() + "人参加");
        // Clears the avatars left from the previous plan before adding new ones.
        ll_icons.removeAllViews();
        int length = 0;
        // Only the exact string "club" shows the club mark; a null plan type throws.
        if(plan.getPlanType().equals("club")){
            iv_club.setVisibility(View.VISIBLE);
        }else{
            iv_club.setVisibility(View.GONE);
        }
        RelativeLayout icon_lay = new RelativeLayout(mContext);
        CircleImageView icon = new CircleImageView(mContext);
        // The creator gets a yellow circle and comes first, but only when a creator id is present;
        // a null creator throws here.
        if (!TextUtils.isEmpty(plan.getPlanCreator().getUserID())) {
            icon_lay.setBackgroundResource(R.drawable.bg_circle_yellow);
            icon_lay.setLayoutParams(layout_bg);
            icon_lay.setGravity(Gravity.CENTER);
            icon.setLayoutParams(layout_img);
            icon.setImageUrl(plan.getPlanCreator().getUserImg(),R.drawable.default_avatar);
            icon_lay.addView(icon);
            ll_icons.addView(icon_lay);
            length++;
        }
        List<UserInfo> users = plan.getFriends();
        if (users != null)
            for (UserInfo user : users) {
                // At most six avatars in all, the creator included. Example: a creator and eight
                // friends who are not the creator give the creator plus five gray avatars; with no
                // creator id, six friends are shown. A friend whose id equals the creator's is
                // skipped.
                if (length < 6 && !user.getUserID().equals(plan.getPlanCreator().getUserID())) {
                    RelativeLayout icon_lay1 = new RelativeLayout(mContext);
                    icon_lay1.setBackgroundResource(R.drawable.bg_circle_gray);
                    icon_lay1.setLayoutParams(layout_bg);
                    icon_lay1.setGravity(Gravity.CENTER);
                    CircleImageView icon1 = new CircleImageView(mContext);
                    icon1.setLayoutParams(layout_img);
                    icon1.setImageUrl(user.getUserImg(),R.drawable.default_avatar);
                    icon_lay1.addView(icon1);
                    length++;
                    // A fixed-width empty view comes before each gray avatar to keep it apart from
                    // the one before.
                    View v = new View(mContext);
                    v.setLayoutParams(new LinearLayout.LayoutParams(padding,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_icons.addView(v);
                    ll_icons.addView(icon_lay1);
                }
            }
        // addView needs tv_member to have no parent at this point; the removeAllViews above
        // provides that when tv_member is a child of ll_icons. Adding it last places the count
        // after the avatars.
        ll_icons.addView(tv_member);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.add(new PlanDetailFM(userID, plan.getPostID(), 0, 0));
            }
        });
        // Example: with the flag on, the first matching bind animates and the counter goes to 1.
        // The second animates too and clears the flag. Binds after that no longer animate.
        if(planFM.isAddClubPlanToMy() && chooseClubPlanID.equals(plan.getPostID())){
            view.startAnimation(anim_club_plan_in);
            if(clubPlanAnimCount==1)
                planFM.setAddClubPlanToMy(false);
            clubPlanAnimCount++;
        }
        return view;
    }

}
