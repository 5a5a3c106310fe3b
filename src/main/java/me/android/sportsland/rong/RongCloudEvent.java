/*
 * Connects the RongIM chat SDK to the app. A single instance, created by init with the
 * MainActivity, serves the SDK as user and group info provider, conversation click handler, and
 * message and connection listener. The constructor registers the info providers and the behavior
 * listener and sets the image, camera and location input extensions. setOtherListener registers
 * the receive, send and connection listeners in a separate call. User and group data come from
 * RCContext, received messages are passed on to app observers, sent messages are reported to the
 * app server through MainActivity's request queue, and some connection status changes re-run
 * RCHelper's chat setup.
 */
package me.android.sportsland.rong;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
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

import java.util.List;

import me.android.sportsland.MainActivity;
import me.android.sportsland.log.Log;
import me.android.sportsland.observer.AppNewPushObserver;
import me.android.sportsland.observer.DialogListObserver;
import me.android.sportsland.request.PostChatMsgForUsRequest;

public final class RongCloudEvent implements RongIMClient.OnReceiveMessageListener,
		RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIM.GroupInfoProvider,
		RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener {

	/**
	 * Activity kept from the first init call; onSent uses its preferences and request queue.
	 */
	private MainActivity mContext;

	/**
	 * Stays null until init runs, so getInstance returns null before that.
	 */
	private static RongCloudEvent mRongCloudInstance;

	private static final String TAG = RongCloudEvent.class.getSimpleName();

	/**
	 * Only the first call creates the instance; later calls keep the original activity and ignore
	 * their argument.
	 */
	public static void init(MainActivity context) {

		if (mRongCloudInstance == null) {
			// The inner check stops a second thread that also passed the outer check from building
			// another instance.
			synchronized (RongCloudEvent.class) {
				if (mRongCloudInstance == null) {
					mRongCloudInstance = new RongCloudEvent(context);
				}
			}
		}
	}

	private RongCloudEvent(MainActivity context) {
		this.mContext = context;
		initDefaultListener();
		// The same three extensions (image, camera, location) are set for both private and group
		// conversations.
		InputProvider.ExtendProvider[] ep = {
				new ImageInputProvider(RongContext.getInstance()),
				new CameraInputProvider(RongContext.getInstance()),
				new LocationInputProvider(RongContext.getInstance()) };
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, ep);
		RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, ep);

	}

	/**
	 * 初始化 RongCloud.
	 *
	 */

	private void initDefaultListener() {
		RongIM.setUserInfoProvider(this, true);
		RongIM.setGroupInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);// 设置会话界面操作的监听器。
	}

	/**
	 * The constructor does not register these three listeners; only this call does, and each one
	 * is this same instance.
	 */
	public void setOtherListener() {

		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceiveMessageListener(this);// 设置接收消息的监听器。

		RongIM.getInstance().setSendMessageListener(this);// 设置发送消息的监听器。

		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setConnectionStatusListener(this);

	}

	/**
	 * 获取 RongCloud 实例。
	 *
	 * @return RongCloud。
	 */

	public static RongCloudEvent getInstance() {

		// Null until init has been called.
		return mRongCloudInstance;

	}

	/**
	 * 获取好友列表。
	 *
	 * @return 好友列表。
	 */

	public List<UserInfo> getFriends() {
		// Returns whatever RCContext holds; nothing is fetched here.
		return RCContext.getInstance().getUserInfos();
	}

	@Override
	public boolean onUserPortraitClick(Context context,
			Conversation.ConversationType conversationType, UserInfo user) {

		// Ignores null users and empty ids. It also opens nothing for the signed-in user, whose id
		// is read from the "SportsLand" preferences and is empty when missing.
		if (user != null&&!TextUtils.isEmpty(user.getUserId())) {
			String myUserID = context.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString(
					"userID", "");
			if(!myUserID.equals(user.getUserId())){
				// Reopens MainActivity with the tapped user's id under "chatUser".
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("chatUser", user.getUserId());
				context.startActivity(intent);
			}
		}
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context,
			Conversation.ConversationType conversationType, UserInfo user) {
		return false;
	}

	@Override
	public Group getGroupInfo(String groupId) {
		// Looks up the group id in RCContext's group map and casts the value to Group.
		return (Group) RCContext.getInstance().getGroupMap().get(groupId);
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		return RCContext.getInstance().getUserInfoById(userId);
	}

	@Override
	public boolean onReceived(Message message, int left) {
		// Every received message, of any type, triggers both the dialog-list refresh and the
		// push-dot notification.
		Log.d("RongIMconnect", "onReceived");
		DialogListObserver.notifyNewDialog();
		AppNewPushObserver.notifyPushDot();
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// A location message opens LocationActivity, with the message content passed as the
		// "location" extra.
		if (message.getContent() instanceof LocationMessage) {
			Intent intent = new Intent(context, LocationActivity.class);
			intent.putExtra("location", message.getContent());
			context.startActivity(intent);
		} else if (message.getContent() instanceof RichContentMessage) {
			// Rich content messages only log their extra; no screen is opened.
			RichContentMessage mRichContentMessage = (RichContentMessage) message
					.getContent();
			Log.d("Begavior", "extra:"+mRichContentMessage.getExtra());
		} else if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, RongPhotoActivity.class);
			// Uses the local URI, or the remote URI when getLocalUri is null; RongPhotoActivity
			// reads this value as "photo".
			intent.putExtra("photo",
					imageMessage.getLocalUri() == null ? imageMessage
							.getRemoteUri() : imageMessage.getLocalUri());
			// The thumbnail extra is added only when the thumbnail URI exists.
			if (imageMessage.getThumUri() != null)
				intent.putExtra("thumbnail", imageMessage.getThumUri());

			context.startActivity(intent);
		}

		// Logged for every clicked message, including types that have no handler above.
		Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
		return false;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		// Only text messages react: the trimmed text is copied to the clipboard and a short toast
		// confirms it.
		if (message.getContent() instanceof TextMessage) {
			String str = ((TextMessage) message.getContent()).getContent();
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(str.trim());
			Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public Message onSend(Message message) {
		// Lets every outgoing message through unchanged.
		return message;
	}

	@Override
	public void onSent(final Message message) {
		// Builds a one-line summary. Text and rich content messages use their own text, voice,
		// image and location use bracketed placeholders, and any other type leaves it empty.
		MessageContent latestMessage = message.getContent();
		String msgText = "";
		if (latestMessage instanceof TextMessage) {
			msgText = ((TextMessage) latestMessage).getContent();
		} else if (latestMessage instanceof VoiceMessage) {
			msgText = "[语音]";
		} else if (latestMessage instanceof ImageMessage) {
			msgText = "[图片]";
		} else if (latestMessage instanceof LocationMessage) {
			msgText = "[位置]";
		} else if (latestMessage instanceof RichContentMessage) {
			msgText = ((RichContentMessage) latestMessage).getContent();
		}
		// Nothing is posted when no user id is stored.
		final String userID = mContext.getSharedPreferences("SportsLand", Context.MODE_PRIVATE)
				.getString("userID", "");
		if (!TextUtils.isEmpty(userID)) {
			String s;

			// Sends a conversation type code to the server: "0" for private and "1" for every
			// other type, so a group message sends "1".
			if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
				s = "0";
			} else {
				s = "1";
			}

			// Passes the sender id, the conversation target id, the type code and the summary; the
			// success callback ignores the response.
			PostChatMsgForUsRequest reserve = new PostChatMsgForUsRequest(
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

						}
					}, null, userID, message.getTargetId(), s, msgText);
			// Added to MainActivity's Volley queue, so the post runs asynchronously.
			mContext.mQueue.add(reserve);
		}

	}

	@Override
	public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus con) {
		Log.d("ConnectionStatusListener", "onChanged:"+con);
		// Status values -9 and 6 re-run RCHelper.prepareRongIMChat. Any exception is printed and
		// dropped, so the callback still returns normally.
		if (con.getValue() == -9 || 6 == con.getValue()) {
			try {
				RCHelper.prepareRongIMChat(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
