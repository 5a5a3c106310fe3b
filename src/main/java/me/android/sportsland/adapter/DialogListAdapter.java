/*
 * Lists the user's conversations, covering private chats, club chats and the notice list, as
 * swipeable rows. setDataToConvertView chooses the avatar view and title by dialog type, then
 * shows the last message, its time and an unread dot. A left swipe on a row slides its content
 * aside to reveal a delete button, a right swipe hides it again, and a tap with almost no movement
 * clears the unread marker and opens the matching chat or notice screen. Deleting clears the
 * marker, hides the conversation and removes it from the list.
 */
package me.android.sportsland.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Dialog;
import me.android.sportsland.fragment.ChatPrivateFM;
import me.android.sportsland.fragment.ClubChatFM;
import me.android.sportsland.fragment.NoticeListFM;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import me.android.sportsland.util.DisplayUtils;
import me.android.sportsland.view.CircleImageView;
import me.android.sportsland.view.ConerRadiusSIV;

public class DialogListAdapter extends BaseLoadingAdapter {
	private List<Dialog> list;
	/**
	 * Stays true in this code, so hasNextPage always returns false.
	 */
	private boolean isEnd = true; //是否已到最后一页
	private String userID;
	private MainActivity mContext;
	int color_black = Color.parseColor("#111111");

	public DialogListAdapter(String userID,MainActivity context,List<Dialog> list) {
		this.userID = userID;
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
		return R.layout.lv_dialog;
	}

	@SuppressLint("NewApi")
	@Override
	public void setDataToConvertView(final int position, View view, ViewGroup parent) {
		final Dialog conv = list.get(position);
		CircleImageView civ = ViewHolder.get(view, R.id.civ);
		ConerRadiusSIV iv_club = ViewHolder.get(view, R.id.iv_club);
		ImageView iv_notice = ViewHolder.get(view, R.id.iv_notice);
		View dot = ViewHolder.get(view, R.id.dot);
		TextView tv_name = ViewHolder.get(view, R.id.tv_name);
		final View ll_move_content = ViewHolder.get(view, R.id.ll_move_content);
		TextView tv_time = ViewHolder.get(view, R.id.tv_time);
		TextView tv_msg = ViewHolder.get(view, R.id.tv_msg);
		final TextView tv_del = ViewHolder.get(view, R.id.tv_del);
		
		tv_name.setText(conv.getHeadTitle());
		// Only the type strings "im", "clubIm" and "notice" change the views here; any other type
		// keeps whatever visibility the recycled row had.
		if(conv.getDialogType().equals("im")){
			civ.setVisibility(View.VISIBLE);
			iv_club.setVisibility(View.GONE);
			iv_notice.setVisibility(View.GONE);
			civ.setImageUrl(conv.getHeadImg(),R.drawable.default_avatar);
			tv_name.setTextColor(color_black);
		}else if(conv.getDialogType().equals("clubIm")){
			civ.setVisibility(View.GONE);
			iv_notice.setVisibility(View.GONE);
			iv_club.setVisibility(View.VISIBLE);
			iv_club.setImageUrl(conv.getHeadImg(),R.drawable.club_avatar);
			tv_name.setTextColor(color_black);
			// getClubtype must parse as an integer that indexes SPORTS_TITLES; the title becomes
			// the head title, the club marker and the sport name in brackets.
			tv_name.setText(conv.getHeadTitle()+"俱乐部【"+Constants.SPORTS_TITLES[Integer.parseInt(conv.getClubtype())]+"】");
		}else if(conv.getDialogType().equals("notice")){
			iv_notice.setVisibility(View.VISIBLE);
			civ.setVisibility(View.GONE);
			iv_club.setVisibility(View.GONE);
			tv_name.setTextColor(color_black);
		}
		tv_msg.setText(conv.getLastDialog());
		tv_time.setText(CommonUtils.computeTime(conv.getDialogDate()));
		if(conv.getDot()==1)
			dot.setVisibility(View.VISIBLE);
		else
			dot.setVisibility(View.GONE);
		// Resets the swipe state because a recycled row may have been left with its delete button
		// showing.
		tv_del.setVisibility(View.GONE);
		ll_move_content.scrollTo(0, 0);

		//监听滑动
		view.setOnTouchListener(new View.OnTouchListener() {
			// Each row's listener keeps its own touch-down position and horizontal movement
			// between events.
			float x = 0;//记录落下的位置
			float dx = 0;//记录滑动的距离
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int action = event.getAction();
				switch(action){
				case MotionEvent.ACTION_DOWN:
					x = event.getRawX();
					dx = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// Positive when the finger has moved left of where it went down; for example,
					// down at 300 px and now at 270 px gives dx = 30.
					dx = x - event.getRawX();
					break;
				}

				if(action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL){
					// Swiping more than 20 px in either direction toggles the delete button once.
					// The visibility check stops repeated MOVE events from scrolling the content
					// again.
					if(dx > 20 && tv_del.getVisibility() != View.VISIBLE){ //向左
						tv_del.setVisibility(View.VISIBLE);
						ll_move_content.scrollBy(DisplayUtils.dip2px(mContext, 100), 0);
					}else if(dx < -20 && tv_del.getVisibility() == View.VISIBLE){ //向右
						tv_del.setVisibility(View.GONE);
						ll_move_content.scrollBy(0 - DisplayUtils.dip2px(mContext, 100), 0);
					}
				}else if(action == MotionEvent.ACTION_UP){
					//粗略判断左右滑动的范围，未滑动则跳转
					if(Math.abs(dx) < 8){
						//清除bean的消息提示
						CommonUtils.removeRedDialog(mContext, conv.getDialogID(), userID);
						AppNewPushObserver.notifyShowMsgDot();
						if(conv.getDialogType().equals("im")){
							mContext.add(new ChatPrivateFM(true,conv.getDialogID(),conv.getDialogType(),conv.getHeadTitle(),conv.getHeadImg()));
						}else if(conv.getDialogType().equals("clubIm")){
							mContext.add(new ClubChatFM(true, conv.getDialogID(), conv.getHeadTitle(), conv.getHeadImg(),conv.getClubtype()));
						}else{
							mContext.add(new NoticeListFM(userID));
						}
					}
				}
				// Consuming every event keeps this listener in control of the whole gesture, so
				// taps are handled here rather than as row clicks.
				return true;
			}
		});
		//　－－－删除
		tv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.removeRedDialog(mContext, conv.getDialogID(), userID);
				AppNewPushObserver.notifyShowMsgDot();
				tv_del.setVisibility(View.GONE);
				ll_move_content.scrollTo(0, 0);
				//设置成不显示
				CommonUtils.setDialogNotShow(conv.getDialogID(),userID);
				// Uses the position captured at bind time, and notifyDataSetChanged then rebinds
				// the rows so later rows get their new positions.
				list.remove(position);
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getDataSize() {
		return list.size();
	}

	@Override
	public boolean hasNextPage() {
		return !isEnd;
	}
}
