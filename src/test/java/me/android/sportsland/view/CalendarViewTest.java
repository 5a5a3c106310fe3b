package me.android.sportsland.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

	private CalendarView calendar;
	private final List<String> tapped = new ArrayList<String>();
	private final SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Taps the cell of the grid's index (0 is Monday of the first row), cells 100 px wide.
	 */
	private void tapCell(int index) {
		float cellH = calendar.getHeight() / 6f;
		float x = (index % 7) * 100 + 50;
		float y = (index / 7) * cellH + cellH / 2;
		long t = SystemClock.uptimeMillis();
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void nextMonthShowsItsDaysFromMondayAndReportsTheDayTapped() {
		calendar = new CalendarView(RuntimeEnvironment.getApplication(), null);
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date date) {
				tapped.add(fm.format(date));
			}
		});
		calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		calendar.layout(0, 0, calendar.getMeasuredWidth(), calendar.getMeasuredHeight());

		calendar.clickRightMonth();
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		String yearMonth = new SimpleDateFormat("yyyy-MM").format(next.getTime());
		assertEquals(yearMonth, calendar.getYearAndMonth());

		int first = (next.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int last = next.getActualMaximum(Calendar.DAY_OF_MONTH);
		// the cell before the 1st (if any) and the cell after the last day are empty
		if (first > 0) {
			tapCell(first - 1);
		}
		tapCell(first + last);
		assertEquals(0, tapped.size());

		tapCell(first);
		tapCell(first + last - 1);
		assertEquals(2, tapped.size());
		assertEquals(yearMonth + "-01", tapped.get(0));
		assertEquals(yearMonth + "-" + last, tapped.get(1));
		assertEquals(yearMonth + "-" + last, calendar.getChooseDateString());
	}
}
