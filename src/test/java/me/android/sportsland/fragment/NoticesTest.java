/*
 * Checks the notice list: friend requests and club invites opened from the conversation list's
 * notice row, and the banner that leads to replies on the user's own posts. The notice JSON is
 * built from two fixed records, and list rows are found by their message text rather than by
 * position. Before each test the chat event state is reset and sport title 3 is put into a static
 * map shared with the app; the map entry is removed after each test so it cannot reach other
 * tests.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

public class NoticesTest extends AppTest {

	/**
	 * noticeCode 1 with messageType friend makes a friend request row; its sender's userID is what
	 * the accept request must send as friendID.
	 */
	private static final String FRIEND = "{\"noticeID\":\"x1\",\"noticeCode\":\"1\",\"messageType\":\"friend\","
			+ "\"addDate\":\"2024-05-01 10:00:00\",\"senderInfo\":{\"userID\":\"n16b\",\"userName\":\"小红\","
			+ "\"userImg\":\"http://img.example/n16b.png\"}}";
	/**
	 * A club invite whose clubType 3 is looked up in SPORTS_TITLES_map, giving the bracketed sport
	 * name in the row text the test searches for.
	 */
	private static final String CLUB = "{\"noticeID\":\"x2\",\"noticeCode\":\"4\",\"messageType\":\"club\","
			+ "\"addDate\":\"2024-05-01 09:00:00\",\"senderInfo\":{\"userID\":\"n16c\",\"userName\":\"老王\","
			+ "\"userImg\":\"http://img.example/n16c.png\"},\"clubInfo\":{\"clubID\":\"k16\",\"clubName\":\"飞跃\","
			+ "\"clubImg\":\"http://img.example/k16.png\",\"clubType\":3}}";

	@Before
	public void freshChat() throws Exception {
		forgetRongCloudEvent();
		// Without this entry the invite text would lack its sport and the row search below would
		// time out.
		Constants.SPORTS_TITLES_map.put(3, "篮球");
	}

	@After
	public void forgetSports() {
		Constants.SPORTS_TITLES_map.remove(3);
	}

	/** The row of notices whose message reads text, once the list shows it. */
	private static View row(ListView lv, String text) {
		// A one-slot array lets the lambda hand the matched row out, since a lambda may only
		// capture effectively final locals.
		View[] found = new View[1];
		assertTrue(until(() -> {
			// Only the children currently laid out are scanned, so a row off screen is never
			// found; if several match, the last one wins.
			for (int i = 0; i < lv.getChildCount(); i++) {
				TextView msg = lv.getChildAt(i).findViewById(R.id.tv_msg);
				if (msg != null && text.equals(msg.getText().toString())) {
					found[0] = lv.getChildAt(i);
				}
			}
			return found[0] != null;
		}));
		return found[0];
	}

	/** From the messages tab's notice row: a friend request and a club invite, each accepted, stay accepted. */
	@Test
	public void acceptFriendAndClubInvite() throws Exception {
		MainActivity activity = ConversationsTest.signIn("n16a");
		reply("vIINoticeIndex", "{\"code\":200,\"data\":{\"noticeMsg\":\"小红希望与你成为好友\","
				+ "\"msgTime\":\"2024-05-01 10:00:00\"}}");
		reply("vIIGetNotice", "{\"code\":200,\"data\":{\"noticeCount\":0,\"messageList\":[" + FRIEND + "," + CLUB + "]}}");
		reply("handleFriend", "{\"code\":200}");
		reply("userHandleClubInvite", "{\"code\":200}");

		// The conversation list's notice row shows the latest notice text from vIINoticeIndex
		// together with an unread dot.
		View noticeRow = ConversationsTest.row(activity, "notice");
		assertEquals("小红希望与你成为好友", ((TextView) noticeRow.findViewById(R.id.tv_msg)).getText().toString());
		assertEquals(View.VISIBLE, noticeRow.findViewById(R.id.dot).getVisibility());
		click(noticeRow);
		assertTrue(until(() -> top(activity) instanceof NoticeListFMv6));
		NoticeListFMv6 notices = (NoticeListFMv6) top(activity);
		assertEquals("n16a", request("/vIIGetNotice").fields.get("userID"));

		TextView friendBtn = row(notices.lv, "小红希望与你成为好友").findViewById(R.id.btn);
		assertEquals("同意", friendBtn.getText().toString());
		click(friendBtn);
		assertEquals("n16b", request("/handleFriend").fields.get("friendID"));
		// The label changes only after the handleFriend answer is handled, so it is polled.
		assertTrue(until(() -> "已同意".equals(friendBtn.getText().toString())));

		TextView clubBtn = row(notices.lv, "老王邀请你加入飞跃俱乐部【篮球】").findViewById(R.id.btn);
		click(clubBtn);
		assertEquals("k16", request("/userHandleClubInvite").fields.get("clubID"));
		assertTrue(until(() -> "已同意".equals(clubBtn.getText().toString())));

		// Opened again with nothing new from the server, both show as handled.
		reply("vIIGetNotice", "{\"code\":200,\"data\":{\"noticeCount\":0,\"messageList\":[]}}");
		// This second list gets an empty messageList from the server, yet both rows must still
		// read as accepted, so the handled state has to come from what the device kept.
		NoticeListFMv6 again = new NoticeListFMv6("n16a");
		activity.add(again);
		assertTrue(until(() -> again.lv != null));
		assertEquals("已同意", ((TextView) row(again.lv, "小红希望与你成为好友").findViewById(R.id.btn)).getText().toString());
		assertEquals("已同意", ((TextView) row(again.lv, "老王邀请你加入飞跃俱乐部【篮球】").findViewById(R.id.btn)).getText().toString());
	}

	/** New replies to my posts: the banner counts them and opens them, a comment shown with its text. */
	@Test
	public void repliesToMyPosts() throws Exception {
		MainActivity activity = launch("n16d");
		reply("vIIGetNotice", "{\"code\":200,\"data\":{\"noticeCount\":1,\"messageList\":[]}}");
		reply("vIIGetTimeLineNotice", "{\"code\":200,\"data\":{\"noticeCount\":1,\"isEnd\":true,\"noticeList\":[{"
				+ "\"timeLineID\":\"t16\",\"type\":\"userExpress\",\"noticeType\":\"comment\",\"msg\":\"晨跑打卡\","
				+ "\"comment\":\"加油\",\"date\":\"2024-05-01 10:00:00\",\"showList\":[],\"userInfo\":{\"userID\":\"n16e\","
				+ "\"userName\":\"小李\",\"userImg\":\"http://img.example/n16e.png\"}}]}}");
		NoticeListFMv6 notices = new NoticeListFMv6("n16d");
		activity.add(notices);
		// rl_notice is null until the fragment's view is built, hence the null check inside the
		// poll; noticeCount 1 makes the banner visible.
		assertTrue(until(() -> notices.rl_notice != null && notices.rl_notice.getVisibility() == View.VISIBLE));
		assertEquals("1条新的照片动态", notices.tv_notice.getText().toString());

		click(notices.tv_notice);
		// Tapping the banner hides it at once, before the replies page is on top.
		assertEquals(View.GONE, notices.rl_notice.getVisibility());
		assertTrue(until(() -> top(activity) instanceof NoticeForTimeLineFMv6));
		NoticeForTimeLineFMv6 replies = (NoticeForTimeLineFMv6) top(activity);
		// The replies page asks for page 1 first.
		assertEquals("1", request("/vIIGetTimeLineNotice").fields.get("pageNumber"));
		assertTrue(until(() -> replies.lv.getChildCount() == 1));
		View reply = replies.lv.getChildAt(0);
		assertEquals("小李 评论了", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("加油", ((TextView) reply.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals("晨跑打卡", ((TextView) reply.findViewById(R.id.tv_po_text)).getText().toString());
	}
}
