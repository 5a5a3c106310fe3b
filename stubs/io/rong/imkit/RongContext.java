/*
 * Stand-in for RongCloud IM kit's RongContext (a messaging service's SDK, not available here): the
 * kit's context, made by RongIM.init. It holds what the app registers with the kit (user and group
 * info providers, location provider, conversation behaviour, send and receive listeners, the input
 * extensions per conversation type), the user info cache, and the chat screens now showing.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongContext extends ContextWrapper {
	private static RongContext sInstance;

	private final Map<String, UserInfo> userInfoCache = new ConcurrentHashMap<String, UserInfo>();
	private final Map<String, Group> groupInfoCache = new ConcurrentHashMap<String, Group>();
	private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();
	private final List<ConversationFragment> shownConversations = new CopyOnWriteArrayList<ConversationFragment>();

	RongIM.UserInfoProvider userInfoProvider;
	boolean cacheUserInfo;
	RongIM.GroupInfoProvider groupInfoProvider;
	boolean cacheGroupInfo;
	RongIM.LocationProvider locationProvider;
	RongIM.ConversationBehaviorListener conversationBehaviorListener;
	RongIM.OnSendMessageListener sendMessageListener;
	RongIMClient.OnReceiveMessageListener receiveMessageListener;
	boolean messageAttachedUserInfo;

	private RongContext(Context base) {
		super(base);
	}

	static void init(Context context) {
		sInstance = new RongContext(context.getApplicationContext());
	}

	/** Null until RongIM.init has run. */
	public static RongContext getInstance() {
		return sInstance;
	}

	/** Users known to the kit by id; RongIM.refreshUserInfoCache also fills it. */
	public Map<String, UserInfo> getUserInfoCache() {
		return userInfoCache;
	}

	/** From the cache, else from the app's provider (kept when the provider was set to cache). */
	public UserInfo getUserInfo(String userId) {
		if (userId == null)
			return null;
		UserInfo info = userInfoCache.get(userId);
		if (info == null && userInfoProvider != null) {
			info = userInfoProvider.getUserInfo(userId);
			if (info != null && cacheUserInfo)
				userInfoCache.put(userId, info);
		}
		return info;
	}

	/** From the cache, else from the app's provider (kept when the provider was set to cache). */
	public Group getGroupInfo(String groupId) {
		if (groupId == null)
			return null;
		Group group = groupInfoCache.get(groupId);
		if (group == null && groupInfoProvider != null) {
			group = groupInfoProvider.getGroupInfo(groupId);
			if (group != null && cacheGroupInfo)
				groupInfoCache.put(groupId, group);
		}
		return group;
	}

	public RongIM.LocationProvider getLocationProvider() {
		return locationProvider;
	}

	public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
		return conversationBehaviorListener;
	}

	void setExtendProviders(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
		synchronized (extendProviders) {
			extendProviders.put(type, providers);
		}
	}

	/** The input extensions of the type's chat screen (none when not set). */
	public InputProvider.ExtendProvider[] getExtendProviders(Conversation.ConversationType type) {
		synchronized (extendProviders) {
			InputProvider.ExtendProvider[] p = extendProviders.get(type);
			return p == null ? new InputProvider.ExtendProvider[0] : p;
		}
	}

	/** A chat screen calls this when it comes to the front, and removeShown when it leaves. */
	public void addShown(ConversationFragment fragment) {
		shownConversations.add(fragment);
	}

	public void removeShown(ConversationFragment fragment) {
		shownConversations.remove(fragment);
	}

	/** Whether a chat screen of this conversation is in front. */
	boolean isShown(Conversation.ConversationType type, String targetId) {
		for (ConversationFragment f : shownConversations) {
			if (f.getConversationType() == type && targetId.equals(f.getTargetId()))
				return true;
		}
		return false;
	}

	/** Tells the chat screens in front that the conversation of the message changed. */
	void notifyMessage(Message message) {
		for (ConversationFragment f : shownConversations)
			f.onMessage(message);
	}

	/** Tells the chat screens in front to redraw names. */
	void notifyUserInfoChanged() {
		for (ConversationFragment f : shownConversations)
			f.refresh();
	}
}
