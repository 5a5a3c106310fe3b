/*
 * Keeps a static list of listeners and calls the matching method on each one when a dot must
 * refresh. The copy-on-write list lets listeners be added or removed during a notification loop,
 * which still sees the list as it was when the loop began.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 有新推送、新消息时通知界面刷新小红点
 */
public class AppNewPushObserver {

	private static List<AppNewPushListner> listeners = new CopyOnWriteArrayList<AppNewPushListner>();

	public static void addListener(AppNewPushListner l) {
		// Adding the same listener twice is ignored, so each one is called once per notification.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(AppNewPushListner l) {
		listeners.remove(l);
	}

	/**
	 * 新推送：刷新推送小红点
	 */
	public static void notifyPushDot() {
		for (AppNewPushListner l : listeners) {
			l.notifyPushDot();
		}
	}

	/**
	 * 消息已读或有新消息：刷新消息小红点
	 */
	public static void notifyShowMsgDot() {
		for (AppNewPushListner l : listeners) {
			l.notifyMsgDot();
		}
	}

	/**
	 * MainActivity 只实现 notifyPushDot，旧版发现页只实现 notifyMsgDot、notifyFoundDot，
	 * 所以都有空的默认实现。
	 */
	public interface AppNewPushListner {
		default void notifyPushDot() {
		}

		default void notifyMsgDot() {
		}

		default void notifyFoundDot() {
		}
	}
}
