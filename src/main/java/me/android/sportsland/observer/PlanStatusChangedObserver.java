/*
 * Carries plan changes to plan-list screens. A cancellation comes with the plan's index in the
 * full list and in the day list; a join comes with its index in the full list. Listeners implement
 * both callbacks. PlanCancledObserverListner adds nothing, so screens using that name register
 * through the same list.
 */
package me.android.sportsland.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 计划状态（取消、加入）改变时通知计划列表
 */
public class PlanStatusChangedObserver {

	private static List<PlanStatusChangeListner> listeners = new CopyOnWriteArrayList<PlanStatusChangeListner>();

	public static void addListener(PlanStatusChangeListner l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(PlanStatusChangeListner l) {
		listeners.remove(l);
	}

	/**
	 * 计划取消了
	 * 
	 * @param positionInAll 计划在全部列表中的位置
	 * @param positionInDay 计划在当天列表中的位置
	 */
	public static void notifyPlanCancled(int positionInAll, int positionInDay) {
		for (PlanStatusChangeListner l : listeners) {
			// If a listener throws, the loop stops and later listeners miss the cancellation.
			l.refreshAfterPlanCancled(positionInAll, positionInDay);
		}
	}

	/**
	 * 我加入了计划
	 * 
	 * @param position 计划在全部列表中的位置
	 */
	public static void notifyIJoined(int position) {
		for (PlanStatusChangeListner l : listeners) {
			l.notifyIJoined(position);
		}
	}

	public interface PlanStatusChangeListner {
		void refreshAfterPlanCancled(int positionInAll, int positionInDay);

		void notifyIJoined(int position);
	}

	/**
	 * 旧版计划列表用的名字
	 */
	public interface PlanCancledObserverListner extends PlanStatusChangeListner {
	}
}
