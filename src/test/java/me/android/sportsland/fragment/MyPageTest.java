/*
 * Checks the mine tab's counts and its month calendar, where today is marked as a plan day.
 * Tapping today's cell opens `UserDayPlanFM`, which asks for that day's plans. `tapDay` works out
 * the cell's pixel from the calendar's size and sends a down and an up touch there.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.view.CalendarView;

public class MyPageTest extends AppTest {

	/** The mine tab shows my counts and marks my plan days; tapping such a day lists its plans. */
	@Test
	public void monthPlansOpenTheDay() throws Exception {
		// Today is formatted as yyyy-MM-dd in the default zone, the form used in the month answer
		// and sent as `reqDate`.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		reply("vIIMyInfoWithTimeLine", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u1\","
				+ "\"userImg\":\"http://img.example/u1.png\",\"userCity\":\"北京\"},"
				+ "\"friendCount\":3,\"clubCount\":2,\"couponCount\":1}}");
		reply("userPlanInMonth", "{\"code\":200,\"data\":[\"" + today + "\"]}");
		reply("v4userDayPlan", "{\"code\":200,\"data\":[{\"planID\":\"p1\",\"planTitle\":\"夜跑\","
				+ "\"sportsDate\":\"" + today + "\",\"planCity\":\"北京\"}]}");
		MainActivity activity = launch("u1");
		activity.getBottomTabs().select(3);
		settle();

		MineFMv6 mine = (MineFMv6) top(activity);
		assertEquals("好友(3)", mine.tv_friend.getText().toString());
		assertEquals("俱乐部(2)", mine.tv_club.getText().toString());
		assertEquals("北京", mine.tv_loc.getText().toString());
		// The month request names the user as `otherUserID`, even on one's own page.
		assertEquals("u1", request("/userPlanInMonth").fields.get("otherUserID"));

		tapDay(mine.calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		settle();
		assertTrue(top(activity) instanceof UserDayPlanFM);
		UserDayPlanFM day = (UserDayPlanFM) top(activity);
		assertEquals(today, request("/v4userDayPlan").fields.get("reqDate"));
		assertTrue(until(() -> day.lv.getAdapter() != null && day.lv.getAdapter().getCount() == 1));
	}

	/** Taps the calendar's cell of day (of the month shown), as a finger would. */
	static void tapDay(CalendarView calendar, int day) {
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// The grid starts on Monday. `DAY_OF_WEEK` is 1 for Sunday, so (dow + 5) % 7 gives Monday
		// 0 through Sunday 6 as the first day's column, and day − 1 more cells reach the day. For
		// a month starting on Wednesday (4), day 10 is (4+5)%7 + 9 = 11: row 1, column 4.
		int cell = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day - 1;
		// The touch lands at the cell's centre, with 7 columns across and 6 rows down; cell 11 is
		// at 4.5/7 of the width and 1.5/6 of the height.
		float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7;
		float y = (cell / 7 + 0.5f) * calendar.getHeight() / 6;
		long t = SystemClock.uptimeMillis();
		// Both events share down time t, and the up comes 50 ms later, so the pair reads as a tap.
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
