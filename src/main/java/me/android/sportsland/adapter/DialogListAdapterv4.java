package me.android.sportsland.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Club;
import me.android.sportsland.bean.UserInfoOfSL;
import me.android.sportsland.fragment.NoticeListFMv6;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.request.ClubShortInfoRequest;
import me.android.sportsland.request.ImUserRequestv4;
import me.android.sportsland.rong.RCContext;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.DisplayUtils;

/**
 * Shows private, group and system conversations. Each type uses its own avatar view, and each
 * branch hides the other two because rows are recycled.
 */
public class DialogListAdapterv4 extends BaseAdapter {
	private List<Conversation> list;
	private MainActivity mContext;
	private String userID;
	int color_black = Color.parseColor("#111111");
	private ViewGroup.LayoutParams paramsSmallDot;
	private ViewGroup.LayoutParams paramsBigDot;

	public DialogListAdapterv4(final String userID, MainActivity mContext, List<Conversation> list) {
		this.userID = userID;
		this.mContext = mContext;
		this.list = list;
		// Unread badge sizes: a 10dp plain dot for system conversations and a 20dp badge with a
		// count for the others.
		paramsSmallDot = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 10), DisplayUtils.dip2px(mContext, 10));
		paramsBigDot = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 20), DisplayUtils.dip2px(mContext, 20));
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.d("DialogListAdapter", "getView--" + position);
		// Positions past the end of the list produce no row.
		if (position > list.size() - 1) {
			return null;
		}
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.lv_dialog, null);
		}
		final Conversation conv = list.get(position);
		final SimpleDraweeView civ = (SimpleDraweeView) ViewHolder.get(convertView, R.id.civ);
		final SimpleDraweeView iv_club = ViewHolder.get(convertView, R.id.iv_club);
		final ImageView iv_notice = ViewHolder.get(convertView, R.id.iv_notice);
		final TextView tv_dot = ViewHolder.get(convertView, R.id.dot);
		final TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		final TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		final TextView tv_msg = ViewHolder.get(convertView, R.id.tv_msg);
		tv_msg.setClickable(false);
		// A private row uses the cached user's name and portrait. If the user is not cached, it
		// requests the profile and fills the row when the reply arrives.
		if (conv.getConversationType() == Conversation.ConversationType.PRIVATE) {
			UserInfo userInfoById = RCContext.getInstance().getUserInfoById(conv.getTargetId());
			if (userInfoById != null) {
				tv_name.setText(userInfoById.getName());
				civ.setImageURI(userInfoById.getPortraitUri());
			} else {
				ImUserRequestv4 im = new ImUserRequestv4(new Response.Listener<String>() {
					@Override
					public void onResponse(String jsonString) {
						final UserInfoOfSL info = ImUserRequestv4.parse(jsonString);
						if (info != null) {
							// The fetched user goes into the app's list and the Rong caches, so
							// later binds take the cached branch instead of requesting again.
							UserInfo userInfo = new UserInfo(conv.getTargetId(), info.getUserName(), Uri.parse(info.getUserImg()));
							if (!isCached(conv.getTargetId())) {
								RCContext.getInstance().getUserInfos().add(userInfo);
							}
							RongContext.getInstance().getUserInfoCache().put(conv.getTargetId(), userInfo);
							RongIM.getInstance().refreshUserInfoCache(userInfo);
							tv_name.setText(info.getUserName());
							civ.setImageURI(Uri.parse(info.getUserImg()));
						}
					}
				}, null, conv.getTargetId());
				mContext.mQueue.add(im);
			}
			civ.setVisibility(View.VISIBLE);
			iv_club.setVisibility(View.GONE);
			iv_notice.setVisibility(View.GONE);
			tv_name.setTextColor(color_black);
		} else if (conv.getConversationType() == Conversation.ConversationType.GROUP) {
			civ.setVisibility(View.GONE);
			iv_notice.setVisibility(View.GONE);
			iv_club.setVisibility(View.VISIBLE);
			// Group target IDs are looked up as club IDs.
			Group groupByClubID = RCContext.getInstance().getGroupByClubID(conv.getTargetId());
			if (groupByClubID != null) {
				conv.setConversationTitle(groupByClubID.getName());
				tv_name.setText(groupByClubID.getName());
				iv_club.setImageURI(groupByClubID.getPortraitUri());
			} else {
				ClubShortInfoRequest re = new ClubShortInfoRequest(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						final Club club = ClubShortInfoRequest.parse(response);
						if (club != null) {
							// The club name is shown with the "俱乐部" suffix, and the text is only
							// reset when it differs.
							if (!(club.getClubName() + "俱乐部").equals(tv_name.getText().toString())) {
								tv_name.setText(club.getClubName() + "俱乐部");
							}
							// The suffixed name is also stored as the conversation title.
							conv.setConversationTitle(club.getClubName() + "俱乐部");
							iv_club.setImageURI(Uri.parse(club.getClubImg()));
						}
					}
				}, null, userID, conv.getTargetId());
				mContext.mQueue.add(re);
			}
			tv_name.setTextColor(color_black);
		} else if (conv.getConversationType() == Conversation.ConversationType.SYSTEM) {
			// System rows take their name from the conversation title.
			if (!conv.getConversationTitle().equals(tv_name.getText().toString())) {
				tv_name.setText(conv.getConversationTitle());
			}
			iv_notice.setVisibility(View.VISIBLE);
			civ.setVisibility(View.GONE);
			iv_club.setVisibility(View.GONE);
			tv_name.setTextColor(color_black);
		}

		// Non-text messages are shown as short bracketed labels, and a missing message clears the
		// line.
		MessageContent latestMessage = conv.getLatestMessage();
		if (latestMessage == null) {
			tv_msg.setText("");
		} else if (latestMessage instanceof TextMessage) {
			tv_msg.setText(AndroidEmoji.ensure(((TextMessage) latestMessage).getContent()));
		} else if (latestMessage instanceof VoiceMessage) {
			tv_msg.setText("[语音]");
		} else if (latestMessage instanceof ImageMessage) {
			tv_msg.setText("[图片]");
		} else if (latestMessage instanceof LocationMessage) {
			tv_msg.setText("[位置]");
		} else if (latestMessage instanceof RichContentMessage) {
			tv_msg.setText(((RichContentMessage) latestMessage).getContent());
		}

		tv_time.setText(CommonUtils.computeTime(conv.getReceivedTime()));
		
		if (conv.getUnreadMessageCount() > 0) {
			tv_dot.setVisibility(View.VISIBLE);
			if (conv.getConversationType() == Conversation.ConversationType.SYSTEM) {
				tv_dot.setText("");
				tv_dot.setLayoutParams(paramsSmallDot);
			} else {
				int unreadMessageCount = conv.getUnreadMessageCount();
				// Counts above 99 are capped, so 150 unread shows "99+".
				if (unreadMessageCount > 99) {
					tv_dot.setText("99+");
				} else {
					tv_dot.setText(String.valueOf(unreadMessageCount));
				}
				tv_dot.setLayoutParams(paramsBigDot);
			}
		} else {
			tv_dot.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNewPushObserver.notifyPushDot();
				if (conv.getConversationType() == Conversation.ConversationType.PRIVATE) {
					// The chat title is read from the name view at click time, so it is whatever
					// the row shows at that moment.
					RCHelper.startPrivateChat(mContext, conv.getTargetId(), tv_name.getText().toString());
				} else if (conv.getConversationType() == Conversation.ConversationType.GROUP) {
					RCHelper.startGroupChat(mContext, conv.getTargetId(), tv_name.getText().toString());
				} else {
					// Opening the notice list first clears the "notification" flag in the
					// "SportsLand" preferences.
					SharedPreferences sp = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
					sp.edit().putBoolean("notification", false).commit();
					mContext.add(new NoticeListFMv6(userID));
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CommonUtils.createTwoButtonDialog(mContext, "是否确定删除" + tv_name.getText() + "的会话?", "是", "否", new CommonUtils.TwoButtonDialogListenner() {
					@Override
					public void onConfirm() {
						// Confirming removes the conversation from the local list and from the
						// Rong client, then redraws the list.
						list.remove(conv);
						RongIM.getInstance().getRongIMClient().removeConversation(conv.getConversationType(), conv.getTargetId());
						DialogListAdapterv4.this.notifyDataSetChanged();
					}

					@Override
					public void onCancel() {
					}
				});
				return false;
			}
		});
		return convertView;
	}

	private boolean isCached(String userId) {
		for (UserInfo userInfo : RCContext.getInstance().getUserInfos()) {
			if (userId.equals(userInfo.getUserId())) {
				return true;
			}
		}
		return false;
	}
}
