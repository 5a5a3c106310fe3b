/*
 * Fills the rows of a club list with an avatar, a certification badge, the member count over its
 * limit, the name with a sport title, a brief and a strip of member avatars. The strip always
 * starts with the creator and adds other members only while they fit in the width left beside the
 * count text. That width is worked out from the screen width fixed in the constructor. Rows are
 * recycled, so each bind clears and rebuilds the strip.
 */
package me.android.sportsland.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.ConerRadiusSIV;

public class MineClubAdapter extends BaseAdapter {
    private List<Club> list;
    private MainActivity mContext;
    /**
     * One params object gives every avatar in the strip the same size.
     */
    private LinearLayout.LayoutParams layout_30dp;
    private int padding;
    /**
     * Screen width in pixels, read once in the constructor and used to size the avatar strip for
     * the whole life of the adapter.
     */
    private int windowWidth;
    public MineClubAdapter(List<Club> list, MainActivity mContext) {
        this.list = list;
        this.mContext = mContext;
        padding = DisplayUtils.dip2px(mContext, 5);
        layout_30dp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 35),
                DisplayUtils.dip2px(mContext, 30));
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();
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
            view = View.inflate(mContext, R.layout.lv_mine_clubs,
                    null);
        }
        ConerRadiusSIV siv = ViewHolder.get(view, R.id.siv);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_des = ViewHolder.get(view, R.id.tv_des);
        LinearLayout ll_pics = ViewHolder.get(view, R.id.ll_pics);
        TextView tv_num = ViewHolder.get(view, R.id.tv_num);
        View iv_cert = ViewHolder.get(view, R.id.iv_cert);
        Club club = list.get(position);
        siv.setImageUrl(club.getClubImg(),R.drawable.club_avatar);
        // Only the exact string "1" shows the badge; null or any other value hides it.
        if("1".equals(club.getClubCert())){
            iv_cert.setVisibility(View.VISIBLE);
        }else{
            iv_cert.setVisibility(View.GONE);
        }
        // Must be set before tv_num is measured below, because the measured width depends on this
        // text.
        tv_num.setText(club.getUserCount() + "/" + club.getCountLimit());
        // clubType is an index into SPORTS_TITLES. An out-of-range value
        // throws.
        tv_name.setText(club.getClubName() + "俱乐部【"
                + Constants.SPORTS_TITLES[club.getClubType()]
                + "】");
        tv_des.setText(club.getClubBrief());
        // A recycled row still holds the previous club's icons, so they are removed before new
        // ones are added.
        ll_pics.removeAllViews();
        int length = 0;
        CircleImageView icon = new CircleImageView(mContext);
        icon.setLayoutParams(layout_30dp);
        icon.setImageUrl(club.getCreatedBy().getUserImg(),R.drawable.default_avatar);
        ll_pics.addView(icon);
        length++;
        // measure(0, 0) passes UNSPECIFIED specs, so tv_num reports the natural width of the count
        // text set above, even before layout has run.
        tv_num.measure(0, 0);
        int pics_measuredWidth = windowWidth - DisplayUtils.dip2px(mContext, 113) - tv_num.getMeasuredWidth();
        // Every icon is budgeted 40 dp. Example: a 360 px window, dip2px giving 113 and 40, and a
        // 40 px count leave (360 - 113 - 40) / 40 = 5 slots. A negative or small width gives 0 or
        // 1, so only the creator is shown.
        int icon_count = pics_measuredWidth / DisplayUtils.dip2px(mContext, 40);
        List<UserInfo> users = club.getOmitUser();
        if (users != null)
            for (UserInfo userInfo : users) {
                // length already includes the creator, so the strip holds at most icon_count icons
                // when icon_count is at least 1. A member whose id matches the creator's is
                // skipped so the creator is not shown twice; a null member id throws.
                if (length < icon_count
                        && !userInfo.getUserID().equals(club.getCreatedBy().getUserID())) {
                    CircleImageView icon1 = new CircleImageView(mContext);
                    icon1.setLayoutParams(layout_30dp);
                    icon1.setPadding(padding, 0, 0, 0);
                    icon1.setImageUrl(userInfo.getUserImg(),R.drawable.default_avatar);
                    ll_pics.addView(icon1);
                    length++;
                }
            }
        return view;
    }

}
