/*
 * Broadcasts two cache-clearing signals to every registered listener, one for calendar views and
 * one for sports views. Each listener implements both methods, so every listener gets both kinds
 * of call.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通知日历、运动项目视图清除它们的图片缓存
 */
public class ClearViewImageCacheObserver {

	/**
	 * Copy-on-write: a notify loop walks a snapshot, so a listener removed mid-loop still gets
	 * that call.
	 */
	private static List<ClearCalendarCacheListner> listeners = new CopyOnWriteArrayList<ClearCalendarCacheListner>();

	public static void addListener(ClearCalendarCacheListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(ClearCalendarCacheListner l) {
		listeners.remove(l);
	}

	public static void notifyclearCalendarCache() {
		for (ClearCalendarCacheListner l : listeners) {
			l.notifyclearCalendarCache();
		}
	}

	public static void notifyclearSportsCache() {
		for (ClearCalendarCacheListner l : listeners) {
			l.notifyclearSportsCache();
		}
	}

	public interface ClearCalendarCacheListner {
		void notifyclearCalendarCache();

		void notifyclearSportsCache();
	}
}
