/*
 * Stand-in for RongCloud IM kit's RongIMClientWrapper (a messaging service's SDK, not available
 * here): the kit's face of the client (RongIM.getRongIMClient()). The calls go to the RongIMClient
 * stand-in; the receive listener set here is the app's, which the kit calls after its own work
 * (see RongIM).
 */
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class RongIMClientWrapper {

	RongIMClientWrapper() {
	}

	public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
		RongContext.getInstance().receiveMessageListener = listener;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.getInstance().setConnectionStatusListener(listener);
	}

	/** Removes the notifications the kit has posted for received messages. */
	public static void clearNotifications() {
		RongIM.getInstance().clearNotifications();
	}

	public List<Conversation> getConversationList() {
		return RongIMClient.getInstance().getConversationList();
	}

	public boolean removeConversation(Conversation.ConversationType type, String targetId) {
		return RongIMClient.getInstance().removeConversation(type, targetId);
	}

	public void clearConversations(RongIMClient.ResultCallback callback, Conversation.ConversationType... types) {
		RongIMClient.getInstance().clearConversations(callback, types);
	}

	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status,
			RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
	}

	public void joinGroup(String groupId, String groupName, RongIMClient.OperationCallback callback) {
		RongIMClient.getInstance().joinGroup(groupId, groupName, callback);
	}

	public void quitGroup(String groupId, RongIMClient.OperationCallback callback) {
		RongIMClient.getInstance().quitGroup(groupId, callback);
	}
}
