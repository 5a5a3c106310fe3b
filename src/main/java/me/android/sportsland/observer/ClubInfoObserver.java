/*
 * Keeps a static, duplicate-free list of listeners whose clubinfoChanged takes a club's new
 * picture, name and brief; screens add and remove themselves here.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 俱乐部资料（头像、名字、简介）改变时通知俱乐部界面
 */
public class ClubInfoObserver {

	private static List<ClubInfoChangedListner> listeners = new CopyOnWriteArrayList<ClubInfoChangedListner>();

	public static void addListener(ClubInfoChangedListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(ClubInfoChangedListner l) {
		listeners.remove(l);
	}

	public interface ClubInfoChangedListner {
		void clubinfoChanged(String img, String name, String brief);
	}
}
