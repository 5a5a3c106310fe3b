/*
 * Lets screens waiting on a location register and be called when notifyGotLocation runs. No
 * position is passed, so the signal says only that a fix was obtained.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 取得定位后通知等待位置的界面
 */
public class GotLocationObserver {

	private static List<GotLocationListner> listeners = new CopyOnWriteArrayList<GotLocationListner>();

	public static void addListener(GotLocationListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(GotLocationListner l) {
		listeners.remove(l);
	}

	public static void notifyGotLocation() {
		for (GotLocationListner l : listeners) {
			l.notifyGotLocation();
		}
	}

	public interface GotLocationListner {
		void notifyGotLocation();
	}
}
