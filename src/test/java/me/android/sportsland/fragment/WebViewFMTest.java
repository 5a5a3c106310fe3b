package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.Constants;

public class WebViewFMTest extends AppTest {

	/**
	 * A tip in the feed opens its web page for the signed-in user; the page can be shared, and its
	 * script can open a course.
	 */
	@Test
	public void opensTipPageSharesAndFollowsItsLinks() throws Exception {
		reply("vIIindex", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[{\"timeLineID\":\"t5\",\"type\":\"tips\","
				+ "\"userInfo\":{\"userID\":\"u0\",\"userName\":\"运动岛\",\"userSex\":\"0\",\"userImg\":\"" + backend.url() + "/a\"},"
				+ "\"tipsInfo\":{\"tipID\":\"k3\",\"tipTitle\":\"跑前热身\",\"tipBrief\":\"五个动作\",\"tipImg\":\"" + backend.url() + "/k3\"},"
				+ "\"theme\":\"跑步\",\"date\":\"2024-01-01 10:00:00\",\"city\":\"上海\"}]}}");
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);
		assertTrue(until(() -> index.lv.getChildCount() > 1));

		click(index.lv.getChildAt(1).findViewById(R.id.ll_coner));
		assertTrue(top(activity) instanceof WebViewFM);
		WebView web = (WebView) top(activity).getView().findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(Constants.SHAREURL + "/showTip?newsID=k3&userID=u1&version=1.0", url);

		click(activity.mFrameActionBar.getChildAt(activity.mFrameActionBar.getChildCount() - 1));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.weixin));
		assertTrue(until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

		WebViewFM.JavascriptInterface page = (WebViewFM.JavascriptInterface) shadowOf(web).getJavascriptInterface("slShare");
		// The page's script calls in on a thread of its own; its share opens the dialog all the same.
		Dialog shared = ShadowDialog.getLatestDialog();
		Thread script = new Thread(() -> page.toWeixin(url, backend.url() + "/k3", "跑前热身", "五个动作"));
		// An exception there fails the asserts below rather than reaching the app's crash handler.
		script.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
		script.start();
		script.join();
		settle();
		assertNotSame(shared, ShadowDialog.getLatestDialog());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.weixin));

		// A link on the same site stays in the page; one to another site, which must not reach the
		// bridge, opens in the browser.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constants.SHAREURL + "/showTip?newsID=k4");
		assertEquals(Constants.SHAREURL + "/showTip?newsID=k4", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/x");
		assertEquals(Constants.SHAREURL + "/showTip?newsID=k4", shadowOf(web).getLastLoadedUrl());
		assertEquals("https://elsewhere.example/x", shadowOf(activity).getNextStartedActivity().getDataString());

		assertEquals("u1", page.enterCourse("c5"));
		settle();
		assertTrue(top(activity) instanceof CourseDetailFM);
	}
}
