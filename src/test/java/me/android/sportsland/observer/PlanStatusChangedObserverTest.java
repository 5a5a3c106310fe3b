package me.android.sportsland.observer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanStatusChangedObserverTest {

	private static class Recorder implements PlanStatusChangedObserver.PlanCancledObserverListner {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void refreshAfterPlanCancled(int positionInAll, int positionInDay) {
			calls.add("cancled " + positionInAll + " " + positionInDay);
		}

		@Override
		public void notifyIJoined(int position) {
			calls.add("joined " + position);
		}
	}

	@Test
	public void notificationsReachEveryListenerUntilRemoved() {
		Recorder list = new Recorder();
		Recorder club = new Recorder();
		PlanStatusChangedObserver.addListener(list);
		PlanStatusChangedObserver.addListener(club);

		PlanStatusChangedObserver.notifyPlanCancled(3, 1);
		PlanStatusChangedObserver.removeListener(club);
		PlanStatusChangedObserver.notifyIJoined(5);
		PlanStatusChangedObserver.removeListener(list);
		PlanStatusChangedObserver.notifyIJoined(6);

		assertEquals("[cancled 3 1, joined 5]", list.calls.toString());
		assertEquals("[cancled 3 1]", club.calls.toString());
	}
}
