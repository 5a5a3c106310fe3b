/*
 * Fills list rows with each reviewer's avatar, name, score and rating message for a piece of
 * equipment, taken from a UserInfo list. The whole list is shown at once: loading does nothing and
 * hasNextPage reports no further pages.
 */
package me.android.sportsland.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.UserInfo;
import me.android.sportsland.view.CircleImageView;

public class EquipUserCommentsAdapter extends BaseLoadingAdapter {
    private MainActivity mContext;
    private List<UserInfo> list;

    public EquipUserCommentsAdapter(MainActivity context, List<UserInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onLoading() {
    }

    @Override
    public int getConvertViewRsc(int position) {
        return R.layout.lv_equip_user_comment;
    }

    @Override
    public void setDataToConvertView(int position, View view, ViewGroup parent) {
        CircleImageView civ = ViewHolder.get(view, R.id.civ);
        TextView tv_name = ViewHolder.get(view, R.id.tv_name);
        TextView tv_score = ViewHolder.get(view, R.id.tv_score);
        TextView tv_des = ViewHolder.get(view, R.id.tv_des);
        UserInfo userInfo = list.get(position);
        civ.setImageUrl(userInfo.getUserImg(), R.drawable.default_avatar);
        tv_name.setText(userInfo.getUserName());
        // The score is appended after a fixed label, so a rating of 4 shows as that label followed
        // by 4.
        tv_score.setText("用户评分: " + userInfo.getUserRating());
        tv_des.setText(userInfo.getRatingMsg());
    }

    @Override
    public int getDataSize() {
        return list.size();
    }

    @Override
    public boolean hasNextPage() {
        // Always false, so the base adapter never asks for another page.
        return false;
    }
}
