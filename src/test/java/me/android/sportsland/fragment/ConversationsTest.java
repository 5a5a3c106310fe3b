/*
 * Checks the messages tab and the chat screens, with messages pushed through RongIMClient as if
 * they had been received. signIn sets the token reply to the user's own ID and waits for the chat
 * client to report that user. row finds a conversation in the tab's list by target ID and waits
 * until that row is drawn. chat builds the chat activity from the intent the app started, and send
 * types into its input bar and taps send. The tests then check unread counts, titles, message
 * counts, picture opening, and the imPost report of each sent message.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.rong.MyRongChatActivity;
import me.android.sportsland.rong.RCHelper;
import me.android.sportsland.rong.RongPhotoActivity;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class ConversationsTest extends AppTest {

	@Before
	public void freshChat() throws Exception {
		forgetRongCloudEvent();
	}

	/** Signs in as userID and waits until the chat service has connected with the backend's token. */
	static MainActivity signIn(String userID) throws Exception {
		// The token is the user ID itself; the wait below compares the chat client's current user
		// with that same ID.
		reply("v4clientGetImToken", "{\"code\":200,\"data\":{\"token\":\"" + userID + "\"}}");
		reply("vIINoticeIndex", "{\"code\":200,\"data\":{\"noticeMsg\":\"\",\"msgTime\":\"\"}}");
		MainActivity activity = launch(userID);
		assertTrue(until(() -> userID.equals(RongIMClient.getInstance().getCurrentUserId())));
		return activity;
	}

	/** The messages tab's row of the conversation with targetId, once it is listed. */
	static View row(MainActivity activity, String targetId) {
		activity.getBottomTabs().select(2);
		assertTrue(until(() -> top(activity) instanceof DialogListFMv4));
		DialogListFMv4 list = (DialogListFMv4) top(activity);
		// A one-element array, because the lambda may only change an effectively final holder; -1
		// means no match yet.
		int[] at = { -1 };
		assertTrue(until(() -> {
			for (int i = 0; list.lv.getAdapter() != null && i < list.lv.getAdapter().getCount(); i++) {
				// The index is an adapter position and is then used as a child index, which holds
				// while the list is unscrolled and every item is drawn.
				if (targetId.equals(((Conversation) list.lv.getAdapter().getItem(i)).getTargetId())) {
					at[0] = i;
				}
			}
			// Both parts are needed: the adapter can list the conversation before the ListView has
			// drawn its row.
			return at[0] >= 0 && list.lv.getChildCount() > at[0];
		}));
		return list.lv.getChildAt(at[0]);
	}

	/** The chat screen that the intent opens. */
	private static MyRongChatActivity chat(Intent intent) {
		assertNotNull(intent);
		// setup takes the activity through create, start and resume, so its views and conversation
		// fragment exist.
		return Robolectric.buildActivity(MyRongChatActivity.class, intent).setup().get();
	}

	private static ConversationFragment conversation(MyRongChatActivity chat) {
		return (ConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.conversation);
	}

	/** Types text into the chat's box and presses send. */
	private static void send(MyRongChatActivity chat, String text) {
		ViewGroup root = (ViewGroup) conversation(chat).getView();
		// The input bar is the conversation view's last child, holding the text box first and the
		// send button second.
		ViewGroup bar = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
		((EditText) bar.getChildAt(0)).setText(text);
		click(bar.getChildAt(1));
	}

	/** A private message shows in the list with its unread count; its chat opens, and what I send is reported. */
	@Test
	public void privateChatFromTheList() throws Exception {
		reply("v4imUserInfo", "{\"code\":200,\"data\":{\"userID\":\"c15b\",\"userName\":\"小明\","
				+ "\"userImg\":\"http://img.example/c15b.png\"}}");
		MainActivity activity = signIn("c15a");
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "c15b", "c15b",
				new TextMessage("明早跑步吗"));
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "c15b", "c15b",
				new TextMessage("六点"));

		// Two received messages give the row the last text, 六点, and an unread count of 2.
		View row = row(activity, "c15b");
		TextView name = row.findViewById(R.id.tv_name);
		assertTrue(until(() -> "小明".equals(name.getText().toString())));
		assertEquals("六点", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
		TextView dot = row.findViewById(R.id.dot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		assertEquals("2", dot.getText().toString());

		click(row);
		MyRongChatActivity chat = chat(shadowOf(activity).getNextStartedActivity());
		assertEquals("小明", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		ListView messages = (ListView) ((ViewGroup) conversation(chat).getView()).getChildAt(0);
		assertTrue(until(() -> messages.getAdapter().getCount() == 2));

		send(chat, "好的");
		// Sending is reported to the backend with chatType "0" for a private chat; the club chat
		// below sends "1".
		BackendStandIn.Received sent = request("/imPost");
		assertNotNull(sent);
		assertEquals("c15a", sent.fields.get("userID"));
		assertEquals("c15b", sent.fields.get("chatID"));
		assertEquals("0", sent.fields.get("chatType"));
		assertEquals("好的", sent.fields.get("chatContents"));
		// The sent message joins the list at once, making 3.
		assertEquals(3, messages.getAdapter().getCount());
	}

	/** A club's picture shows as [图片] under the club's name; in the club chat it opens full size. */
	@Test
	public void clubChatWithAPicture() throws Exception {
		reply("clubSInfo", "{\"code\":200,\"data\":{\"clubID\":\"k15\",\"clubName\":\"飞跃\","
				+ "\"clubImg\":\"http://img.example/k15.png\"}}");
		MainActivity activity = signIn("c15c");
		// A real PNG is written so the image message's local URI points to a readable picture.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "k15.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The sender c15d differs from the group target k15; the row is keyed by k15 and named
		// from clubSInfo with 俱乐部 added.
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.GROUP, "k15", "c15d",
				new ImageMessage(null, Uri.fromFile(png), Uri.parse("http://img.example/k15-1.png")));

		View row = row(activity, "k15");
		TextView name = row.findViewById(R.id.tv_name);
		assertTrue(until(() -> "飞跃俱乐部".equals(name.getText().toString())));
		assertEquals("[图片]", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.dot)).getText().toString());

		click(row);
		MyRongChatActivity chat = chat(shadowOf(activity).getNextStartedActivity());
		assertEquals("飞跃俱乐部", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		ListView messages = (ListView) ((ViewGroup) conversation(chat).getView()).getChildAt(0);
		assertTrue(until(() -> messages.getAdapter().getCount() == 1));
		// Child 1 of a message row is the content, here the picture, whose tap starts the photo
		// activity.
		click(((ViewGroup) row(messages, 0)).getChildAt(1));
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertNotNull(open);
		RongPhotoActivity photo = Robolectric.buildActivity(RongPhotoActivity.class, open).setup().get();
		UrlTouchImageView iv = photo.findViewById(R.id.iv);
		// The full-size drawable arrives after setup, so it is polled for.
		assertTrue(until(() -> iv.getImageView().getDrawable() != null));

		send(chat, "周六见");
		BackendStandIn.Received sent = request("/imPost");
		assertEquals("k15", sent.fields.get("chatID"));
		assertEquals("1", sent.fields.get("chatType"));
	}

	/** In a chat, tapping the other's name opens their page in the app; tapping my own does nothing. */
	@Test
	public void nameInChatOpensTheUser() throws Exception {
		MainActivity activity = signIn("c15e");
		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "c15f", "c15f",
				new TextMessage("你好"));
		// startPrivateChat starts the chat activity, whose intent the activity shadow then holds.
		RCHelper.startPrivateChat(activity, "c15f", "小刚");
		MyRongChatActivity chat = chat(shadowOf(activity).getNextStartedActivity());
		send(chat, "你好呀");
		ListView messages = (ListView) ((ViewGroup) conversation(chat).getView()).getChildAt(0);
		assertTrue(until(() -> messages.getAdapter().getCount() == 2));

		// Row 1 is my sent message and row 0 the received one; child 0 is the name area, and
		// tapping mine must start nothing.
		click(((ViewGroup) row(messages, 1)).getChildAt(0));
		assertNull(shadowOf(chat).getNextStartedActivity());
		click(((ViewGroup) row(messages, 0)).getChildAt(0));
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals("c15f", open.getStringExtra("chatUser"));
		// The intent targets MainActivity with chatUser, and building it must show that user's
		// page.
		MainActivity page = Robolectric.buildActivity(MainActivity.class, open).setup().get();
		assertTrue(until(() -> top(page) instanceof UserInfoFMv6));
	}
}
