/*
 * Stand-in for RongCloud IM's kit entry, RongIM (a messaging service's SDK, not available here):
 * a small working replacement inside this process, over the RongIMClient stand-in.
 * - init makes the kit (RongContext) and the instance that getInstance returns from then on.
 * - connect hands the token to RongIMClient (the token is the user id; empty is incorrect).
 * - sendMessage (what the chat screen's send does) passes the message to the app's
 *   OnSendMessageListener.onSend, stores it as the current user's, then calls onSent. A message the
 *   user sends is not "received" by the same user, so the receive listener is not called for it.
 * - A received message (RongIMClient.receiveMessage) is marked read at once when its chat screen
 *   is in front; the app's OnReceiveMessageListener gets it; unless that listener returns true,
 *   the chat is not in front and the conversation is not DO_NOT_DISTURB, the kit posts a
 *   notification that opens the chat (RongIMClientWrapper.clearNotifications removes them).
 * - refreshUserInfoCache puts a user into the kit's cache and redraws the chat screens.
 */
package io.rong.imkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.HashSet;
import java.util.Set;

public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	/** Asked for a place when the user picks the location extension of the chat input. */
	public interface LocationProvider {
		/** The place picked is sent into the chat through onSuccess. */
		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String message);
		}

		void onStartLocation(Context context, LocationCallback callback);
	}

	/** Taps on the chat screen; each returns true when it has handled the tap. */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	public interface OnSendMessageListener {
		/** Before sending; returns the message to send, or null to send nothing. */
		Message onSend(Message message);

		/** After the message is stored. */
		void onSent(Message message);
	}

	private static final String CHANNEL = "rong";

	private static RongIM sInstance;

	private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
	private final Set<Integer> notificationIds = new HashSet<Integer>();

	private RongIM() {
	}

	public static void init(Context context) {
		RongContext.init(context);
		sInstance = new RongIM();
		RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int left) {
				return sInstance.onReceived(message, left);
			}
		});
	}

	/** Null until init has run. */
	public static RongIM getInstance() {
		return sInstance;
	}

	public static void connect(String token, RongIMClient.ConnectCallback callback) {
		RongIMClient.getInstance().connect(token, callback);
	}

	public RongIMClientWrapper getRongIMClient() {
		return clientWrapper;
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	/** Signs out: disconnects, so nothing more arrives for this user. */
	public void logout() {
		RongIMClient.getInstance().disconnect();
	}

	/** When true, each message sent carries the sender's UserInfo, so receivers learn the name. */
	public void setMessageAttachedUserInfo(boolean attached) {
		RongContext.getInstance().messageAttachedUserInfo = attached;
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		RongContext.getInstance().sendMessageListener = listener;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		RongContext.getInstance().userInfoProvider = provider;
		RongContext.getInstance().cacheUserInfo = isCacheUserInfo;
	}

	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		RongContext.getInstance().groupInfoProvider = provider;
		RongContext.getInstance().cacheGroupInfo = isCacheGroupInfo;
	}

	public static void setLocationProvider(LocationProvider provider) {
		RongContext.getInstance().locationProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		RongContext.getInstance().conversationBehaviorListener = listener;
	}

	/** The extensions (image, camera, location...) that the chat input of this type offers. */
	public static void resetInputExtensionProvider(Conversation.ConversationType type,
			InputProvider.ExtendProvider[] providers) {
		RongContext.getInstance().setExtendProviders(type, providers);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo == null || userInfo.getUserId() == null)
			return;
		RongContext.getInstance().getUserInfoCache().put(userInfo.getUserId(), userInfo);
		RongContext.getInstance().notifyUserInfoChanged();
	}

	/**
	 * Sends a message from the current user. Returns the stored message, or null when the send
	 * listener dropped it or there is no connection.
	 */
	public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		RongContext ctx = RongContext.getInstance();
		RongIMClient client = RongIMClient.getInstance();
		String me = client.getCurrentUserId();
		if (me == null)
			return null;
		if (ctx.messageAttachedUserInfo && content.getUserInfo() == null)
			content.setUserInfo(ctx.getUserInfo(me));
		Message message = new Message(0, type, targetId, me, content, System.currentTimeMillis());
		OnSendMessageListener listener = ctx.sendMessageListener;
		if (listener != null) {
			message = listener.onSend(message);
			if (message == null)
				return null;
		}
		Message sent = client.sendMessage(message.getConversationType(), message.getTargetId(), message.getContent());
		if (sent == null)
			return null;
		if (listener != null)
			listener.onSent(sent);
		ctx.notifyMessage(sent);
		return sent;
	}

	private boolean onReceived(Message message, int left) {
		RongContext ctx = RongContext.getInstance();
		RongIMClient client = RongIMClient.getInstance();
		MessageContent content = message.getContent();
		if (content != null && content.getUserInfo() != null && content.getUserInfo().getUserId() != null)
			ctx.getUserInfoCache().put(content.getUserInfo().getUserId(), content.getUserInfo());
		boolean shown = ctx.isShown(message.getConversationType(), message.getTargetId());
		if (shown)
			client.clearMessagesUnreadStatus(message.getConversationType(), message.getTargetId());
		ctx.notifyMessage(message);
		RongIMClient.OnReceiveMessageListener app = ctx.receiveMessageListener;
		boolean handled = app != null && app.onReceived(message, left);
		if (!handled && !shown && notifies(message))
			postNotification(ctx, message);
		return handled;
	}

	private static boolean notifies(Message message) {
		final Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
		RongIMClient.getInstance().getConversationNotificationStatus(message.getConversationType(),
				message.getTargetId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus s) {
						status[0] = s;
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
		return status[0] == Conversation.ConversationNotificationStatus.NOTIFY;
	}

	/** A short line for a message body, as the chat screen and the notifications show it. */
	public static CharSequence describe(MessageContent content) {
		if (content instanceof TextMessage)
			return ((TextMessage) content).getContent();
		if (content instanceof ImageMessage)
			return "[图片]";
		if (content instanceof VoiceMessage)
			return "[语音]";
		if (content instanceof LocationMessage) {
			String poi = ((LocationMessage) content).getPoi();
			return poi == null ? "[位置]" : "[位置] " + poi;
		}
		if (content instanceof RichContentMessage)
			return ((RichContentMessage) content).getContent();
		return "";
	}

	/** The intent of the chat screen: rong://<package>/conversation/<type>?targetId=..&title=.. */
	private static Intent chatIntent(Context context, Conversation.ConversationType type, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(type.getName()).appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void postNotification(RongContext ctx, Message message) {
		String title = message.getTargetId();
		if (message.getConversationType() == Conversation.ConversationType.GROUP) {
			Group group = ctx.getGroupInfo(message.getTargetId());
			if (group != null && group.getName() != null)
				title = group.getName();
		} else {
			UserInfo user = ctx.getUserInfo(message.getSenderUserId());
			if (user != null && user.getName() != null)
				title = user.getName();
		}
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(ctx, CHANNEL);
		} else {
			builder = new Notification.Builder(ctx);
		}
		int icon = ctx.getApplicationInfo().icon;
		int id = (message.getConversationType().getName() + ":" + message.getTargetId()).hashCode();
		PendingIntent open = PendingIntent.getActivity(ctx, id,
				chatIntent(ctx, message.getConversationType(), message.getTargetId(), title),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat).setContentTitle(title)
				.setContentText(describe(message.getContent())).setContentIntent(open).setAutoCancel(true);
		nm.notify(CHANNEL, id, builder.build());
		synchronized (notificationIds) {
			notificationIds.add(id);
		}
	}

	void clearNotifications() {
		NotificationManager nm = (NotificationManager) RongContext.getInstance().getSystemService(
				Context.NOTIFICATION_SERVICE);
		synchronized (notificationIds) {
			for (Integer id : notificationIds)
				nm.cancel(CHANNEL, id);
			notificationIds.clear();
		}
	}
}
