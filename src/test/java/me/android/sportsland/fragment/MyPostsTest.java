/*
 * Checks deleting one of my posts and removing a collected post, both reached from the mine tab.
 * `post` builds one post as JSON, so the own list gets t1 and t2 and the collected list gets t9.
 * Each removal is checked by the `timeLineID` its request carries and by the list shrinking.
 * `chooseInDialog` picks an entry in the latest single-choice dialog.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class MyPostsTest extends AppTest {

	/**
	 * `id` is spliced in unescaped; the rest of the post is fixed.
	 */
	static String post(String id) {
		return "{\"timeLineID\":\"" + id + "\",\"type\":\"userExpress\",\"valid\":true,\"msg\":\"晨跑\","
				+ "\"date\":\"2026-12-01 08:00:00\",\"city\":\"北京\",\"theme\":\"跑步\","
				+ "\"userInfo\":{\"userID\":\"u1\",\"userName\":\"我\",\"userImg\":\"\",\"userSex\":\"0\"}}";
	}

	/** My posts list shows mine and deletes one from its menu; a collected post is removed on a long press. */
	@Test
	public void deletePostAndRemoveCollected() throws Exception {
		reply("vIIMyInfoWithTimeLine", "{\"code\":200,\"data\":{\"userInfo\":{\"userID\":\"u1\",\"userImg\":\"\"}}}");
		reply("vIIUserTimeLine", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[" + post("t1") + "," + post("t2") + "]}}");
		reply("vIIDeleteTimeLine", "{\"code\":200}");
		reply("vIIMyCollect", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[" + post("t9") + "]}}");
		reply("vIIDeleteCollect", "{\"code\":200}");
		MainActivity activity = launch("u1");
		activity.getBottomTabs().select(3);
		settle();
		MineFMv6 mine = (MineFMv6) top(activity);

		click(mine.ll_my_po);
		MyTimeLineFM posts = (MyTimeLineFM) top(activity);
		// `getChildCount` waits for rows to be laid out, because the clicks below reach into child
		// views rather than the adapter.
		assertTrue(until(() -> posts.lv.getChildCount() >= 2));
		assertEquals(2, posts.lv.getAdapter().getCount());
		// The first row's more button opens the dialog, and entry 1 deletes, so t1 is the id sent.
		click(posts.lv.getChildAt(0).findViewById(R.id.btn_more));
		chooseInDialog(1); // 删除动态
		assertEquals("t1", request("/vIIDeleteTimeLine").fields.get("timeLineID"));
		assertTrue(until(() -> posts.lv.getAdapter().getCount() == 1));

		// Back returns to the mine tab, whose collected link is clicked next.
		pressBack(activity);
		click(mine.ll_collected);
		CollectedTimeLinesFM collected = (CollectedTimeLinesFM) top(activity);
		assertTrue(until(() -> collected.lv.getChildCount() >= 1));
		assertEquals(1, collected.lv.getAdapter().getCount());
		// A long press on the collected post opens a confirm dialog whose ok button sends the
		// removal.
		collected.lv.getChildAt(0).performLongClick();
		settle();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertEquals("t9", request("/vIIDeleteCollect").fields.get("timeLineID"));
		assertTrue(until(() -> collected.lv.getAdapter().getCount() == 0));
	}

	/** Picks the item at position in the latest single-choice dialog. */
	static void chooseInDialog(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView lv = (ListView) dialog.findViewById(R.id.lv);
		// The item view comes from the adapter and is passed with its position and id to
		// `performItemClick`, which calls the list's item click listener as a tap on that row
		// would.
		View item = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(item, position, lv.getAdapter().getItemId(position));
	}
}
