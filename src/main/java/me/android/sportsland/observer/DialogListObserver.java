/*
 * Lets dialog-list screens register for a no-data signal of a new dialog, which notifyNewDialog
 * sends to each listener in registration order.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 有新对话或新消息时通知对话列表刷新
 */
public class DialogListObserver {

	/**
	 * Static and copy-on-write, so listeners may register or unregister while a notify loop runs.
	 */
	private static List<DialogNewMsgListner> listeners = new CopyOnWriteArrayList<DialogNewMsgListner>();

	public static void addListener(DialogNewMsgListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(DialogNewMsgListner l) {
		listeners.remove(l);
	}

	public static void notifyNewDialog() {
		for (DialogNewMsgListner l : listeners) {
			l.notifyNewDialog();
		}
	}

	public interface DialogNewMsgListner {
		void notifyNewMag();

		void notifyNewDialog();
	}
}
