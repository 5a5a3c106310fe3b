/*
 * Static registry through which the private-chat code tells open private-chat screens of a new
 * message; notifyReceiveNewMsg calls each listener once, in the order they registered.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 私聊收到新消息时通知打开着的私聊界面
 */
public class ChatPrivateListObserver {

	/**
	 * Static, so a registered screen stays referenced here until removeListener is called with it.
	 */
	private static List<PrivateNewMsgListner> listeners = new CopyOnWriteArrayList<PrivateNewMsgListner>();

	public static void addListener(PrivateNewMsgListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(PrivateNewMsgListner l) {
		listeners.remove(l);
	}

	public static void notifyReceiveNewMsg() {
		for (PrivateNewMsgListner l : listeners) {
			l.notifyReceiveNewMag();
		}
	}

	public interface PrivateNewMsgListner {
		void notifyReceiveNewMag();
	}
}
