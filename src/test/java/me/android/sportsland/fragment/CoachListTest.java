/*
 * Opens the coach list from the discover tab against a one-coach reply, checks that page 1 is
 * asked for and how the row reads, then taps the row to open that coach's user page.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

public class CoachListTest extends AppTest {

	/** The coaches are listed with their verification; a coach opens their page. */
	@Test
	public void listsCoachesAndOpensOne() throws Exception {
		// Key 1 gives 跑步 for sportsType "1", which the verification line joins with verifyTitle as
		// 认证跑步教练: 国家一级.
		Constants.SPORTS_TITLES_map.put(1, "跑步");
		reply("vIITrainerList", "{\"code\":200,\"data\":{\"isEnd\":true,\"trainerList\":[{\"userID\":\"u8\","
				+ "\"userName\":\"李教练\",\"userSex\":\"0\",\"userImg\":\"http://img.example/u8\",\"sportsType\":[\"1\"],"
				+ "\"verifyTitle\":\"国家一级\",\"prizeDepict\":\"全国冠军\"}]}}");
		MainActivity activity = launch("u1");
		openFromDiscover(activity, R.id.btn_coach);

		CoachListFM coaches = (CoachListFM) top(activity);
		assertEquals("1", request("/vIITrainerList").fields.get("pageNumber"));
		assertTrue(until(() -> coaches.lv.getAdapter() != null));
		assertEquals(1, coaches.lv.getAdapter().getCount());

		// The row is taken from the drawn children, which exist only once the adapter has been
		// set.
		View row = coaches.lv.getChildAt(0);
		assertEquals("李教练", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("认证跑步教练: 国家一级", ((TextView) row.findViewById(R.id.tv_verify)).getText().toString());
		click(row);
		assertTrue(top(activity) instanceof UserInfoFMv6);
		// Tapping the row asks for the user info with the coach's ID as otherUserID.
		assertEquals("u8", request("/v4userInfo").fields.get("otherUserID"));
	}
}
