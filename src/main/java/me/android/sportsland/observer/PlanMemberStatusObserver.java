/*
 * Lets plan-detail screens register for a no-data signal that a member joined or checked in;
 * notifyStatus calls each listener in registration order on the caller's thread.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 计划成员的状态（加入、签到）改变时通知计划详情
 */
public class PlanMemberStatusObserver {

	private static List<PlanMemberStatusListner> listeners = new CopyOnWriteArrayList<PlanMemberStatusListner>();

	public static void addListener(PlanMemberStatusListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(PlanMemberStatusListner l) {
		listeners.remove(l);
	}

	public static void notifyStatus() {
		for (PlanMemberStatusListner l : listeners) {
			l.notifyStatus();
		}
	}

	public interface PlanMemberStatusListner {
		void notifyStatus();
	}
}
