/*
 * Lets club-list screens register for a signal that the user's club count changed.
 * notifyMyClubNumChanged carries no data, so listeners learn only that a change happened.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我的俱乐部数量改变（创建、加入、退出）时通知俱乐部列表
 */
public class ClubListObserver {

	private static List<NewClubListner> listeners = new CopyOnWriteArrayList<NewClubListner>();

	public static void addListener(NewClubListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(NewClubListner l) {
		listeners.remove(l);
	}

	public static void notifyMyClubNumChanged() {
		for (NewClubListner l : listeners) {
			l.notifyMyClubNumChanged();
		}
	}

	public interface NewClubListner {
		void notifyMyClubNumChanged();
	}
}
