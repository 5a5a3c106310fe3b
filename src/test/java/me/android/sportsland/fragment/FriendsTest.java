/*
 * Walks the friend pages from the mine tab, bottom tab 3: the friend list, the add-friend page
 * with its suggested user, and the user search. Each step uses `until` to wait for a list adapter
 * to fill from its canned answer before clicking into it, then checks the id or name the next
 * request carried.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class FriendsTest extends AppTest {

	/** My friends are listed; from the add-friend page a suggested user is asked to be a friend, and users are searched by name. */
	@Test
	public void listAddAndSearchFriends() throws Exception {
		reply("vIIMyInfoWithTimeLine", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u1\",\"userImg\":\"\"}}}");
		reply("v4myFriend", "{\"code\":200,\"data\":{\"isEnd\":true,\"friendList\":["
				+ "{\"userID\":\"u2\",\"userName\":\"老王\",\"userImg\":\"\"},{\"userID\":\"u3\",\"userName\":\"小李\",\"userImg\":\"\"}]}}");
		// The suggested user starts with `friendState` "3"; after the add request its button text
		// turns to 对方验证中.
		reply("v4initFriendList", "{\"code\":200,\"data\":{\"isEnd\":true,\"contents\":["
				+ "{\"userID\":\"u5\",\"userName\":\"阿杰\",\"userImg\":\"\",\"friendState\":\"3\"}]}}");
		reply("v4addFriend", "{\"code\":200}");
		reply("v4searchUser", "{\"code\":200,\"data\":{\"isEnd\":true,\"contents\":["
				+ "{\"userID\":\"u7\",\"userName\":\"跑者阿七\",\"userImg\":\"\"}]}}");
		MainActivity activity = launch("u1");
		activity.getBottomTabs().select(3);
		settle();

		click(((MineFMv6) top(activity)).ll_friend);
		FriendListFM friends = (FriendListFM) top(activity);
		assertTrue(until(() -> friends.lv.getAdapter() != null && friends.lv.getAdapter().getCount() == 2));

		pressLastAction(activity); // the add-friend action
		AddFriendFMv4 add = (AddFriendFMv4) top(activity);
		assertTrue(until(() -> add.lv.getAdapter() != null && add.lv.getAdapter().getCount() == 2)); // the share header and one user
		// Row 1 is the user, because row 0 is the share header; its `rl_btn` sends the add request
		// for u5.
		click(row(add.lv, 1).findViewById(R.id.rl_btn));
		assertEquals("u5", request("/v4addFriend").fields.get("friendID"));
		assertTrue(until(() -> "对方验证中".equals(((TextView) row(add.lv, 1).findViewById(R.id.tv_btn)).getText().toString())));

		// `ll_et` opens the search box, and `tv_btn` sends the typed text as `userName`.
		click(add.ll_et);
		add.et.setText("跑者");
		click(add.tv_btn);
		assertEquals("跑者", request("/v4searchUser").fields.get("userName"));
		assertTrue(until(() -> add.lv_search.getAdapter() != null && add.lv_search.getAdapter().getCount() >= 1));
	}
}
