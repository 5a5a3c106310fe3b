/*
 * From the nearby-people list, opens another user's page and checks the name, the sex label, the
 * sport and the posts. It then adds the user as a friend, starts a private chat and taps today in
 * their plan calendar to open that day's plans. Dates are built from the current date, so the
 * month's plan, the tapped day and the requested date all agree.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

public class UserInfoTest extends AppTest {

	/**
	 * From the people nearby a user opens another's page with their posts, adds them as a friend,
	 * chats with them and opens a day of their plans.
	 */
	@Test
	public void nearbyUserAddChatAndPlans() throws Exception {
		// Maps sport code 1 to the title expected on the user's page. The map is static, so the
		// entry also stays for later tests.
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		// Today in yyyy-MM-dd, used for both the month's plan dates and the expected reqDate.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		reply("v4clientGetImToken", "{\"code\":200,\"data\":{\"token\":\"u1\"}}");
		reply("v4usersByNear", "{\"code\":200,\"data\":{\"isEnd\":true,\"userList\":[{\"userID\":\"u2\",\"userName\":\"小李\","
				+ "\"userSex\":\"0\",\"userCity\":\"上海\",\"userImg\":\"http://img.example/u2\",\"sportsItem\":[\"1\"]}]}}");
		reply("v4userInfo", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u2\",\"userName\":\"小李\",\"userSex\":\"0\","
				+ "\"userCity\":\"上海\",\"userImg\":\"http://img.example/u2\",\"sportsItem\":[\"1\"],\"friendState\":\"3\"}}}");
		reply("vIIUserTimeLine", SPIndexFMv6Test.page(true, "周末跑了十公里"));
		reply("userPlanInMonth", "{\"code\":200,\"data\":[\"" + today + "\"]}");
		reply("v4userDayPlan", "{\"code\":200,\"data\":[{\"planID\":\"p1\",\"planTitle\":\"夜跑\","
				+ "\"sportsDate\":\"" + today + "\",\"planCity\":\"上海\"}]}");
		// The add-friend request is answered with code 202, after which the button must read 发消息.
		reply("v4addFriend", "{\"code\":202}");
		MainActivity activity = launch("u1");
		openFromDiscover(activity, R.id.btn_people);

		FoundNearPeopleFM near = (FoundNearPeopleFM) top(activity);
		assertTrue(until(() -> near.lv.getAdapter() != null));
		click(row(near.lv, 0));
		UserInfoFMv6 user = (UserInfoFMv6) top(activity);
		assertEquals("u2", request("/v4userInfo").fields.get("otherUserID"));
		assertEquals("小李", user.tv_name.getText().toString());
		// userSex "0" is expected to show as 男.
		assertEquals("男", user.tv_gender.getText().toString());
		assertEquals("跑步", ((TextView) user.ll_sports.getChildAt(0).findViewById(R.id.tv)).getText().toString());
		assertTrue(until(() -> user.lv_po.getAdapter() != null && user.lv_po.getAdapter().getCount() == 1));

		assertEquals("加好友", user.tv_btn.getText().toString());
		click(user.tv_btn);
		assertEquals("u2", request("/v4addFriend").fields.get("friendID"));
		assertEquals("发消息", user.tv_btn.getText().toString());
		click(user.tv_btn);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("private", chat.getStringExtra("chatType"));
		assertEquals("u2", chat.getStringExtra("targetId"));

		// Tab 1 shows the plan calendar that the day tap below needs.
		user.tab_move.select(1);
		settle();
		// Taps today's day of the month on the calendar, which opens the day-plan screen.
		MyPageTest.tapDay(user.calendar, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		settle();
		UserDayPlanFM day = (UserDayPlanFM) top(activity);
		assertEquals("u2", request("/v4userDayPlan").fields.get("userID"));
		assertEquals(today, request("/v4userDayPlan").fields.get("reqDate"));
		assertTrue(until(() -> day.lv.getAdapter() != null && day.lv.getAdapter().getCount() == 1));
	}
}
