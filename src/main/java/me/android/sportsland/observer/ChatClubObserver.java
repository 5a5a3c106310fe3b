/*
 * Lets open club group-chat screens hear of a new message: a screen registers, the message code
 * calls notifyReceiveNewMsg, and every registered listener runs on the caller's thread.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 俱乐部群聊收到新消息时通知打开着的群聊界面
 */
public class ChatClubObserver {

	private static List<ChatClubNewMsgListner> listeners = new CopyOnWriteArrayList<ChatClubNewMsgListner>();

	public static void addListener(ChatClubNewMsgListner l) {
		// The contains check keeps a listener from being added twice, so one notify never calls it
		// twice.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(ChatClubNewMsgListner l) {
		listeners.remove(l);
	}

	public static void notifyReceiveNewMsg() {
		for (ChatClubNewMsgListner l : listeners) {
			l.notifyReceiveNewMag();
		}
	}

	public interface ChatClubNewMsgListner {
		void notifyReceiveNewMag();
	}
}
