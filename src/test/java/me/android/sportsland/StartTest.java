package me.android.sportsland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import me.android.sportsland.bean.TimeLineItem;
import me.android.sportsland.fragment.DialogListFMv4;
import me.android.sportsland.fragment.FoundIndexFMv6;
import me.android.sportsland.fragment.MineFMv6;
import me.android.sportsland.fragment.SPIndexFMv6;
import me.android.sportsland.fragment.ThirdLoginFM;
import me.android.sportsland.util.Constants;

/** The start, for a new user and for a signed-in one. */
public class StartTest extends AppTest {

	/** The app as installed with a crash log left by an earlier run. */
	public static class WithCrashLog extends LocationApplication {
		@Override
		public void onCreate() {
			File dir = crashDir(this);
			dir.mkdirs();
			try {
				Files.write(new File(dir, "crash-1.log").toPath(), "java.lang.NullPointerException".getBytes());
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			super.onCreate();
		}
	}

	@Before
	public void replies() throws Exception {
		reply("configInfo", "{\"code\":200,\"data\":{\"clientVersion\":1}}");
		reply("sportsItemVersion", "{\"code\":200,\"ver\":1,\"tagVer\":1,\"ad\":\"\"}");
		reply("v4sportsItem", "{\"code\":200,\"data\":[{\"topItem\":\"球类\",\"subItem\":"
				+ "[{\"itemCode\":4,\"itemName\":\"篮球\"},{\"itemCode\":5,\"itemName\":\"足球\"}]}]}");
		reply("uploadLog", "{\"code\":200}");
		reply("v4clientGetImToken", "{\"code\":200,\"data\":{\"token\":\"10001\"}}");
		reply("vIIindex", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[{\"timeLineID\":\"7\","
				+ "\"type\":\"userExpress\",\"userInfo\":{\"userID\":\"10002\",\"userName\":\"骑行者\","
				+ "\"userImg\":\"\",\"userSex\":\"0\"},\"msg\":\"今天骑了三十公里\",\"theme\":\"骑行\","
				+ "\"date\":\"2016-05-01 08:00:00\",\"city\":\"北京\",\"showList\":[],\"like\":[],\"commentList\":[]}]}}");
		Constants.SPORTS_TITLES_map.clear();
	}

	/**
	 * A new user lands on the sign-in screen without the bottom bar; the start checks for an update,
	 * refreshes the sports list (kept for the next start) and uploads the crash log left behind.
	 */
	@Test
	@Config(application = WithCrashLog.class)
	public void newUserSeesSignIn() {
		MainActivity activity = launch("");

		assertTrue(top(activity) instanceof ThirdLoginFM);
		assertEquals(View.GONE, activity.getBottomTabs().getVisibility());
		assertNotNull(request("/configInfo"));
		assertNotNull(request("/v4sportsItem"));
		assertTrue(until(() -> "篮球".equals(Constants.SPORTS_TITLES_map.get(4))));
		assertEquals(1, activity.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getInt("sportsVersion", 0));
		assertEquals(1, request("/uploadLog").uploads.size());
		assertTrue(until(() -> !new File(crashDir(activity), "crash-1.log").exists()));
	}

	/** A signed-in user lands on the home feed from the backend; the four tabs switch screens. */
	@Test
	public void signedInUserSeesHomeAndTabs() {
		MainActivity activity = launch("10001");

		assertTrue(top(activity) instanceof SPIndexFMv6);
		assertEquals(View.VISIBLE, activity.getBottomTabs().getVisibility());
		assertEquals("10001", request("/vIIindex").fields.get("userID"));
		ListView lv = (ListView) top(activity).getView().findViewById(R.id.lv);
		assertTrue(until(() -> lv.getAdapter() != null && feedItems(lv) == 1));
		TimeLineItem post = (TimeLineItem) lv.getAdapter().getItem(lv.getHeaderViewsCount());
		assertEquals("今天骑了三十公里", post.getMsg());

		Class<?>[] screens = { SPIndexFMv6.class, FoundIndexFMv6.class, DialogListFMv4.class, MineFMv6.class };
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			click(activity.getBottomTabs().getChildAt(tab));
			assertTrue(screens[tab].isInstance(top(activity)));
			assertEquals(View.VISIBLE, activity.getBottomTabs().getVisibility());
		}
	}

	/** Where the app keeps crash logs: external storage, or the cache when none is mounted. */
	private static File crashDir(Context context) {
		File root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory() : context.getCacheDir();
		return new File(root, "Android/data/me.android.sportsland/files/Crash_Rong");
	}

	private static int feedItems(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}
}
