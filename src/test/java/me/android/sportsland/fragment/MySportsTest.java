package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.view.SportItemTextViewv4;

public class MySportsTest extends AppTest {

	static final String SPORTS = "[{\"topItem\":\"球类\",\"subItem\":[{\"itemCode\":1,\"itemName\":\"足球\"},"
			+ "{\"itemCode\":2,\"itemName\":\"篮球\"}]}]";

	/** The sports list the app keeps from its start-up refresh. */
	static void keepSports(MainActivity activity) {
		activity.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).edit()
				.putString("v4sportsJson", SPORTS).commit();
	}

	/** The cell of a sport in ChooseSportFMv4's list, as the list draws it. */
	static View sportCell(ChooseSportFMv4 choose, int group, int item) {
		ListView lv = choose.lv;
		return row((GridView) row(lv, group).findViewById(R.id.gv), item);
	}

	/** The Mine tab, as a tap on the bottom bar opens it. */
	static MineFMv6 mineTab(MainActivity activity) {
		click(activity.getBottomTabs().getChildAt(3));
		return (MineFMv6) top(activity);
	}

	/** My sports come marked from the server; a change is saved and the page goes back. */
	@Test
	public void mySportsAreChangedAndSaved() throws Exception {
		reply("userSportsItem", "{\"code\":200,\"data\":[\"1\"]}");
		reply("v4fixSportsItem", "{\"code\":200}");
		MainActivity activity = launch("u1");
		keepSports(activity);
		MineFMv6 mine = mineTab(activity);

		click(mine.ll_sports);
		ChooseSportFMv4 choose = (ChooseSportFMv4) top(activity);
		assertTrue(until(() -> choose.lv.getAdapter() != null));
		assertEquals("u1", request("/userSportsItem").fields.get("userID"));
		SportItemTextViewv4 football = (SportItemTextViewv4) sportCell(choose, 0, 0).findViewById(R.id.tv);
		assertTrue(football.isSelected());
		assertFalse(((SportItemTextViewv4) sportCell(choose, 0, 1).findViewById(R.id.tv)).isSelected());

		click(sportCell(choose, 0, 0));
		click(sportCell(choose, 0, 1));
		pressLastAction(activity);

		JSONObject body = JSON.parseObject(request("/v4fixSportsItem").body);
		assertEquals("u1", body.getString("userID"));
		assertEquals("[\"2\"]", body.getJSONArray("sportsItem").toJSONString());
		assertTrue(until(() -> top(activity) == mine));
	}

	/** Nothing chosen: nothing is sent and the page stays. */
	@Test
	public void noSportIsNotSaved() throws Exception {
		reply("userSportsItem", "{\"code\":200,\"data\":[\"1\"]}");
		MainActivity activity = launch("u1");
		keepSports(activity);
		MineFMv6 mine = mineTab(activity);
		click(mine.ll_sports);
		ChooseSportFMv4 choose = (ChooseSportFMv4) top(activity);
		assertTrue(until(() -> choose.lv.getAdapter() != null));

		click(sportCell(choose, 0, 0));
		pressLastAction(activity);
		settle();

		assertEquals("至少选择1个运动项目", ShadowToast.getTextOfLatestToast());
		assertEquals(choose, top(activity));
	}
}
