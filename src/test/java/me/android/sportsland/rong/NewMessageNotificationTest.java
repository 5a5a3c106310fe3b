package me.android.sportsland.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

public class NewMessageNotificationTest extends AppTest {

	@Before
	public void freshChat() throws Exception {
		forgetRongCloudEvent();
	}

	/**
	 * A message while I am elsewhere in the app: the messages tab gets its dot and a notification
	 * names my friend; once the chat is read, the dot goes when I am back.
	 */
	@Test
	public void messageRaisesDotAndNotification() throws Exception {
		reply("v4clientGetImToken", "{\"code\":200,\"data\":{\"token\":\"p29a\"}}");
		reply("friendList", "{\"code\":200,\"data\":[{\"userID\":\"p29b\",\"userName\":\"小张\","
				+ "\"userImg\":\"http://img.example/p29b.png\"}]}");
		MainActivity activity = launch("p29a");
		assertTrue(until(() -> "p29a".equals(RongIMClient.getInstance().getCurrentUserId())));
		View dot = activity.getBottomTabs().getChildAt(2).findViewById(R.id.num_dot);
		assertTrue(until(() -> dot.getVisibility() == View.GONE));

		RongIMClient.getInstance().receiveMessage(Conversation.ConversationType.PRIVATE, "p29b", "p29b",
				new TextMessage("在吗"));
		assertTrue(until(() -> dot.getVisibility() == View.VISIBLE));
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("小张", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The notification opens the chat, which reads the message; back in the app the dot is gone.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
		Robolectric.buildActivity(MyRongChatActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
		assertTrue(until(() -> dot.getVisibility() == View.GONE));
	}
}
