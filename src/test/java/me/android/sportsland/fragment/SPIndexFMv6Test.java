package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import me.android.sportsland.AppTest;
import me.android.sportsland.BigPicActivity;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.TimeLineItem;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

public class SPIndexFMv6Test extends AppTest {

	/** A user's post with the message msg and the pictures at the backend's paths pics. */
	static String post(String msg, String... pics) {
		StringBuilder list = new StringBuilder();
		for (String pic : pics) {
			list.append(list.length() == 0 ? "" : ",").append('"').append(backend.url()).append(pic).append('"');
		}
		return "{\"timeLineID\":\"t-" + msg + "\",\"type\":\"userExpress\",\"userInfo\":{\"userID\":\"u2\",\"userName\":\"小李\","
				+ "\"userSex\":\"1\",\"userImg\":\"" + backend.url() + "/a\"},\"msg\":\"" + msg + "\",\"showList\":[" + list
				+ "],\"theme\":\"跑步\",\"date\":\"2024-01-01 10:00:00\",\"city\":\"上海\"}";
	}

	static String page(boolean isEnd, String... msgs) {
		StringBuilder items = new StringBuilder();
		for (String msg : msgs) {
			items.append(items.length() == 0 ? "" : ",").append(post(msg));
		}
		return "{\"code\":200,\"data\":{\"isEnd\":" + isEnd + ",\"timeLine\":[" + items + "]}}";
	}

	/** The messages of the posts the feed shows, top to bottom. */
	static List<String> shown(ListView lv) {
		List<String> msgs = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView msg = (TextView) lv.getChildAt(i).findViewById(R.id.tv_msg);
			if (msg != null) {
				msgs.add(msg.getText().toString());
			}
		}
		return msgs;
	}

	static void pull(View lv) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 800, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	/**
	 * Pulling the feed down loads its first page; scrolling to its end loads the next page below it,
	 * and no more once the server says the last page has come.
	 */
	@Test
	public void refreshesAndPages() throws Exception {
		new java.io.File(data, "vIIindex.json").delete();
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);
		long before = requestCount("/vIIindex");

		// a first page that fills the screen, so its end is not yet in sight
		reply("vIIindex", page(false, "第一条", "第一条之二", "第一条之三", "第一条之四"));
		pull(index.lv);
		settle();
		assertEquals("第一条", shown(index.lv).get(0));
		assertEquals(before + 1, requestCount("/vIIindex"));

		reply("vIIindex", page(true, "第二条"));
		index.lv.setSelection(index.lv.getCount() - 1);
		settle();
		index.lv.setSelection(index.lv.getCount() - 1);
		settle();

		assertEquals("2", request("/vIIindex").fields.get("pageNumber"));
		assertEquals("u1", request("/vIIindex").fields.get("userID"));
		assertEquals(before + 2, requestCount("/vIIindex"));
		// The header, the five posts, and no loading row after the last page.
		assertEquals(6, index.lv.getCount());
		assertEquals("第一条", ((TimeLineItem) index.lv.getItemAtPosition(1)).getMsg());
		List<String> last = shown(index.lv);
		assertEquals("第二条", last.get(last.size() - 1));
	}

	/** A next page that the server fails is asked for again when the feed's end comes back in sight. */
	@Test
	public void asksFailedPageAgain() throws Exception {
		reply("vIIindex", page(false, "第一条", "第一条之二", "第一条之三", "第一条之四"));
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);

		new File(data, "vIIindex.json").delete();
		index.lv.setSelection(index.lv.getCount() - 1);
		settle();
		assertEquals("2", request("/vIIindex").fields.get("pageNumber"));

		reply("vIIindex", page(true, "第二条"));
		index.lv.setSelection(0);
		settle();
		index.lv.setSelection(index.lv.getCount() - 1);
		settle();
		assertEquals("2", request("/vIIindex").fields.get("pageNumber"));
		List<String> last = shown(index.lv);
		assertEquals("第二条", last.get(last.size() - 1));
	}

	/** A club's course without an original price shows its price and no struck-out one. */
	@Test
	public void showsCourseWithoutOriginalPrice() throws Exception {
		reply("vIIindex", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":[{\"timeLineID\":\"t7\",\"type\":\"clubCourse\","
				+ "\"clubInfo\":{\"clubID\":\"k1\",\"clubName\":\"晨跑\",\"clubImg\":\"" + backend.url() + "/k\"},"
				+ "\"course\":{\"courseID\":\"c1\",\"courseTitle\":\"晨跑课\",\"courseType\":\"course\",\"charge\":\"100\","
				+ "\"period\":4,\"listImg\":\"" + backend.url() + "/c\"},\"theme\":\"跑步\",\"date\":\"2024-01-01 10:00:00\","
				+ "\"city\":\"上海\"}]}}");
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);

		View course = row(index.lv, 1);
		assertEquals("100", ((TextView) course.findViewById(R.id.tv_charge)).getText().toString());
		assertEquals(View.GONE, course.findViewById(R.id.tv_ori_charge).getVisibility());
	}

	/** Choosing a category in the title's dialog shows that category's posts. */
	@Test
	public void choosesCategory() throws Exception {
		reply("vIIindex", page(true, "全部的"));
		reply("vIICategory", page(true, "比赛的"));
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);

		click(activity.mFrameActionBar.getChildAt(0));
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.category_3);
		String title = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_category_3)).getText().toString();
		click(dialog);

		BackendStandIn.Received r = request("/vIICategory");
		assertEquals("3", r.fields.get("type"));
		assertEquals("1", r.fields.get("pageNumber"));
		assertTrue(until(() -> shown(index.lv).equals(Arrays.asList("比赛的"))));
		assertEquals(title, ((TextView) activity.mFrameActionBar.getChildAt(0).findViewById(R.id.tv)).getText().toString());
	}

	/** The backend holds a picture at path. */
	static void picture(String path) throws Exception {
		File f = new File(data, path + ".json");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			PostTimeLineFMv6Test.picture(8, 8).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * In the feed, tapping the second of a post's three thumbnails opens the pictures full screen at
	 * the second one; a post's single picture, served under its address without the style the feed
	 * asks it with, shows and opens them too.
	 */
	@Test
	public void opensPictures() throws Exception {
		// Only the tapped picture of the three is on the server, so a picture shown is the tapped one.
		picture("pics/p2");
		picture("pics/s1");
		reply("vIIindex", "{\"code\":200,\"data\":{\"isEnd\":true,\"timeLine\":["
				+ post("三张", "/pics/p1", "/pics/p2", "/pics/p3") + "," + post("一张", "/pics/s1") + "]}}");
		MainActivity activity = launch("u1");
		SPIndexFMv6 index = (SPIndexFMv6) top(activity);

		click(((GridView) row(index.lv, 1).findViewById(R.id.gv)).getChildAt(1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		BigPicActivity big = Robolectric.buildActivity(BigPicActivity.class, started).setup().get();
		final ViewPager vp = (ViewPager) big.findViewById(R.id.vp);
		assertEquals(1, vp.getCurrentItem());
		assertTrue(until(() -> {
			for (int i = 0; i < vp.getChildCount(); i++) {
				View page = vp.getChildAt(i);
				if (((UrlTouchImageView) page).getImageView().getVisibility() == View.VISIBLE) {
					return true;
				}
			}
			return false;
		}));

		View single = row(index.lv, 2).findViewById(R.id.iv_single);
		assertTrue(until(() -> single.getWidth() > 0));
		click(single);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BigPicActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(backend.url() + "/pics/s1", started.getStringArrayListExtra("pics").get(0));
	}
}
