/*
 * Stand-in for RongCloud IM's client library, RongIMClient (a messaging service's SDK, not
 * available here): a small working replacement inside this process. It keeps, per signed-in user,
 * the conversations (private, group, system) with their messages, last message, unread count and
 * notification status, and the groups joined.
 *
 * - connect(token): a non-empty token connects as the user it names: the token is the user id (the
 *   backend stand-in issues the user id as the token). An empty or missing token answers
 *   onTokenIncorrect. The connection status listener sees CONNECTING, then CONNECTED.
 * - sendMessage stores a message of the current user (the kit calls it after its send listener).
 * - receiveMessage is how a message from someone else arrives (a test or the host calls it): it is
 *   stored, counts as unread, and goes to the receive listener (the kit's, which passes it on to
 *   the app's).
 * - Everything but connect needs a connection: without one, lists are null and operations answer
 *   ErrorCode.NOT_CONNECTED. Callbacks and listeners run on the calling thread.
 * Nothing is kept when the process ends.
 */
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RongIMClient {

	public enum ErrorCode {
		/** The call needs a connection and there is none. */
		NOT_CONNECTED(1),
		/** A target or group id is empty. */
		PARAMETER_ERROR(2);

		private final int value;

		ErrorCode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static abstract class ResultCallback<T> {
		public abstract void onSuccess(T t);

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class OperationCallback {
		public abstract void onSuccess();

		public abstract void onError(ErrorCode errorCode);
	}

	public static abstract class ConnectCallback extends ResultCallback<String> {
		/** The token names no user; retrying with the same token can't help. */
		public abstract void onTokenIncorrect();
	}

	public interface OnReceiveMessageListener {
		/**
		 * @param left how many more received messages follow in the same batch (always 0 here)
		 * @return true when the listener has handled the message itself
		 */
		boolean onReceived(Message message, int left);
	}

	public interface ConnectionStatusListener {
		enum ConnectionStatus {
			CONNECTED(0), CONNECTING(1), DISCONNECTED(2);

			private final int value;

			ConnectionStatus(int value) {
				this.value = value;
			}

			public int getValue() {
				return value;
			}
		}

		void onChanged(ConnectionStatus status);
	}

	/** One conversation's stored state. */
	private static final class Entry {
		final Conversation.ConversationType type;
		final String targetId;
		final List<Message> messages = new ArrayList<Message>();
		int unread;

		Entry(Conversation.ConversationType type, String targetId) {
			this.type = type;
			this.targetId = targetId;
		}
	}

	/** What one user has: conversations, notification statuses and joined groups. */
	private static final class UserStore {
		final Map<String, Entry> conversations = new LinkedHashMap<String, Entry>();
		final Map<String, Conversation.ConversationNotificationStatus> statuses = new HashMap<String, Conversation.ConversationNotificationStatus>();
		final Set<String> groups = new HashSet<String>();
	}

	private static final RongIMClient sInstance = new RongIMClient();

	private final Map<String, UserStore> stores = new HashMap<String, UserStore>();
	private String currentUserId;
	private int lastMessageId;
	private OnReceiveMessageListener receiveListener;
	private ConnectionStatusListener statusListener;

	private RongIMClient() {
	}

	public static RongIMClient getInstance() {
		return sInstance;
	}

	private static String key(Conversation.ConversationType type, String targetId) {
		return type.getName() + ":" + targetId;
	}

	/** The signed-in user's store, or null when not connected. Call with the lock held. */
	private UserStore store() {
		if (currentUserId == null)
			return null;
		UserStore s = stores.get(currentUserId);
		if (s == null) {
			s = new UserStore();
			stores.put(currentUserId, s);
		}
		return s;
	}

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		statusListener = listener;
	}

	private void status(ConnectionStatusListener.ConnectionStatus status) {
		ConnectionStatusListener l = statusListener;
		if (l != null)
			l.onChanged(status);
	}

	public void connect(String token, ConnectCallback callback) {
		if (TextUtils.isEmpty(token)) {
			if (callback != null)
				callback.onTokenIncorrect();
			return;
		}
		status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
		synchronized (this) {
			currentUserId = token;
		}
		status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
		if (callback != null)
			callback.onSuccess(token);
	}

	public void disconnect() {
		synchronized (this) {
			if (currentUserId == null)
				return;
			currentUserId = null;
		}
		status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
	}

	/** The connected user's id, or null. */
	public synchronized String getCurrentUserId() {
		return currentUserId;
	}

	/** Snapshots of the current user's conversations that have messages, newest first; null when not connected. */
	public synchronized List<Conversation> getConversationList() {
		UserStore s = store();
		if (s == null)
			return null;
		List<Conversation> list = new ArrayList<Conversation>();
		for (Entry e : s.conversations.values()) {
			if (e.messages.isEmpty())
				continue;
			Message last = e.messages.get(e.messages.size() - 1);
			Conversation c = new Conversation();
			c.setConversationType(e.type);
			c.setTargetId(e.targetId);
			c.setLatestMessage(last.getContent());
			c.setReceivedTime(last.getSentTime());
			c.setUnreadMessageCount(e.unread);
			list.add(c);
		}
		Collections.sort(list, new Comparator<Conversation>() {
			@Override
			public int compare(Conversation a, Conversation b) {
				return Long.compare(b.getReceivedTime(), a.getReceivedTime());
			}
		});
		return list;
	}

	/** The conversation's messages, oldest first (a copy); empty when not connected. */
	public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
		UserStore s = store();
		Entry e = s == null ? null : s.conversations.get(key(type, targetId));
		return e == null ? new ArrayList<Message>() : new ArrayList<Message>(e.messages);
	}

	public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
		UserStore s = store();
		return s != null && s.conversations.remove(key(type, targetId)) != null;
	}

	/** Removes every conversation of the given types. */
	public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
		boolean connected;
		synchronized (this) {
			UserStore s = store();
			connected = s != null;
			if (connected) {
				List<Conversation.ConversationType> list = Arrays.asList(types);
				Iterator<Entry> it = s.conversations.values().iterator();
				while (it.hasNext()) {
					if (list.contains(it.next().type))
						it.remove();
				}
			}
		}
		if (callback == null)
			return;
		if (connected)
			callback.onSuccess(Boolean.TRUE);
		else
			callback.onError(ErrorCode.NOT_CONNECTED);
	}

	/** Marks the conversation's messages read. */
	public synchronized boolean clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
		UserStore s = store();
		Entry e = s == null ? null : s.conversations.get(key(type, targetId));
		if (e == null)
			return false;
		e.unread = 0;
		return true;
	}

	/** NOTIFY unless set otherwise. */
	public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		Conversation.ConversationNotificationStatus status = null;
		synchronized (this) {
			UserStore s = store();
			if (s != null) {
				status = s.statuses.get(key(type, targetId));
				if (status == null)
					status = Conversation.ConversationNotificationStatus.NOTIFY;
			}
		}
		if (callback == null)
			return;
		if (status != null)
			callback.onSuccess(status);
		else
			callback.onError(ErrorCode.NOT_CONNECTED);
	}

	public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
			Conversation.ConversationNotificationStatus status,
			ResultCallback<Conversation.ConversationNotificationStatus> callback) {
		boolean connected;
		synchronized (this) {
			UserStore s = store();
			connected = s != null;
			if (connected)
				s.statuses.put(key(type, targetId), status);
		}
		if (callback == null)
			return;
		if (connected)
			callback.onSuccess(status);
		else
			callback.onError(ErrorCode.NOT_CONNECTED);
	}

	/** Joins the group (its name is the group info provider's business). */
	public void joinGroup(String groupId, String groupName, OperationCallback callback) {
		ErrorCode error = null;
		synchronized (this) {
			UserStore s = store();
			if (s == null)
				error = ErrorCode.NOT_CONNECTED;
			else if (TextUtils.isEmpty(groupId))
				error = ErrorCode.PARAMETER_ERROR;
			else
				s.groups.add(groupId);
		}
		answer(callback, error);
	}

	/** Leaves the group; its conversation goes with it. */
	public void quitGroup(String groupId, OperationCallback callback) {
		ErrorCode error = null;
		synchronized (this) {
			UserStore s = store();
			if (s == null)
				error = ErrorCode.NOT_CONNECTED;
			else if (TextUtils.isEmpty(groupId))
				error = ErrorCode.PARAMETER_ERROR;
			else {
				s.groups.remove(groupId);
				s.conversations.remove(key(Conversation.ConversationType.GROUP, groupId));
			}
		}
		answer(callback, error);
	}

	private static void answer(OperationCallback callback, ErrorCode error) {
		if (callback == null)
			return;
		if (error == null)
			callback.onSuccess();
		else
			callback.onError(error);
	}

	/** Adds a message to the current user's store. Call with the lock held. */
	private Message store(UserStore s, Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		String k = key(type, targetId);
		Entry e = s.conversations.get(k);
		if (e == null) {
			e = new Entry(type, targetId);
			s.conversations.put(k, e);
		}
		Message m = new Message(++lastMessageId, type, targetId, senderUserId, content, System.currentTimeMillis());
		e.messages.add(m);
		if (!senderUserId.equals(currentUserId))
			e.unread++;
		return m;
	}

	/**
	 * Stores a message the current user sends to the target. Returns it, or null when not connected
	 * or the target is empty.
	 */
	public synchronized Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
		UserStore s = store();
		if (s == null || TextUtils.isEmpty(targetId))
			return null;
		return store(s, type, targetId, currentUserId, content);
	}

	/**
	 * Delivers a message from senderUserId in the conversation (for a private one, targetId is the
	 * sender). It is stored, unread unless the current user sent it, and passed to the receive
	 * listener. Returns it, or null when nobody is connected to receive it.
	 */
	public Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId,
			MessageContent content) {
		Message m;
		synchronized (this) {
			UserStore s = store();
			if (s == null || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(senderUserId))
				return null;
			m = store(s, type, targetId, senderUserId, content);
		}
		OnReceiveMessageListener l = receiveListener;
		if (l != null)
			l.onReceived(m, 0);
		return m;
	}
}
