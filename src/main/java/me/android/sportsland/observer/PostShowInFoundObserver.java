/*
 * Holds a static, duplicate-free list of listeners told when a show is posted in the found
 * section; registration goes through addListener and removeListener.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 在发现里发布了秀时通知秀的列表
 */
public class PostShowInFoundObserver {

	private static List<PostShowInFoundListner> listeners = new CopyOnWriteArrayList<PostShowInFoundListner>();

	public static void addListener(PostShowInFoundListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(PostShowInFoundListner l) {
		listeners.remove(l);
	}

	public interface PostShowInFoundListner {
		void postShowInFound();
	}
}
