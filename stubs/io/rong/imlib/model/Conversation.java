/*
 * Stand-in for RongCloud IM's Conversation (a messaging service's SDK, not available here): one
 * conversation with a target (a user, a group or the system) as the conversation list shows it:
 * its title, latest message, the time of that message and the unread count. RongIMClient hands
 * out snapshots; the app also builds one itself for its notice row.
 */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE("private"), GROUP("group"), SYSTEM("system");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** The name used in the chat screen's URI path (rong://<package>/conversation/<name>). */
		public String getName() {
			return name;
		}
	}

	/** Whether new messages of a conversation may notify the user. */
	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}

	private ConversationType conversationType;
	private String targetId;
	private String conversationTitle;
	private MessageContent latestMessage;
	private long receivedTime;
	private int unreadMessageCount;

	public ConversationType getConversationType() {
		return conversationType;
	}

	public void setConversationType(ConversationType conversationType) {
		this.conversationType = conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getConversationTitle() {
		return conversationTitle;
	}

	public void setConversationTitle(String conversationTitle) {
		this.conversationTitle = conversationTitle;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(MessageContent latestMessage) {
		this.latestMessage = latestMessage;
	}

	/** The time (ms) of the latest message, sent or received. */
	public long getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(long receivedTime) {
		this.receivedTime = receivedTime;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
}
