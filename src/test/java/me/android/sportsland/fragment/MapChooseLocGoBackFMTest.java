/*
 * Checks that a place picked in `MapChooseLocGoBackFM` flows into the club plan posted by
 * `CreatePlanFMv4`. The plan opens the chooser, a tap and a typed name set the place, the last
 * action returns to the plan, and a second last action posts it. The expected coordinates come
 * from the map's projection at the tapped pixel, and `forget` clears the static
 * `Constants.POSITION` afterwards.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;
import backend.BackendStandIn;

public class MapChooseLocGoBackFMTest extends AppTest {

	@After
	public void forget() {
		Constants.POSITION = null;
	}

	/**
	 * A club plan's place is picked with a tap on the map and named by hand; the plan then posts
	 * that place and the uploaded picture of the map there.
	 */
	@Test
	public void tappedPlaceGoesIntoPlan() throws Exception {
		// `uploadImg` answers with the map picture's URL, which the plan posts as
		// `planLocationImg`.
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/planloc.png\"}");
		reply("vIIPostPlan", "{\"code\":200}");
		MainActivity activity = launch("u1");
		CreatePlanFMv4 plan = new CreatePlanFMv4("u1", null, "c1", 0);
		activity.add(plan);
		settle();

		click(plan.ll_loc);
		assertTrue(top(activity) instanceof MapChooseLocGoBackFM);
		MapChooseLocGoBackFM chooser = (MapChooseLocGoBackFM) top(activity);
		BaiduMap map = chooser.map_view.getMap();
		// The tap is 40 pixels right of and 30 below centre, so the picked point differs from the
		// map's centre.
		Point tap = new Point(chooser.map_view.getWidth() / 2 + 40, chooser.map_view.getHeight() / 2 + 30);
		LatLng expected = CommonUtils.convertBaidu2GC(map.getProjection().fromScreenLocation(tap));
		map.click(tap);
		chooser.et.setText("奥森北园");
		pressLastAction(activity);

		assertTrue(until(() -> top(activity) == plan));
		assertEquals("奥森北园", plan.tv_loc.getText().toString());

		// This second last action is on the plan form and sends `vIIPostPlan`.
		pressLastAction(activity);
		BackendStandIn.Received post = request("/vIIPostPlan");
		assertNotNull(post);
		assertEquals("奥森北园", post.fields.get("planLocation"));
		// Coordinates are posted as text in GC form, so they are parsed and compared with the
		// converted tap point.
		assertEquals(expected.latitude, Double.parseDouble(post.fields.get("latitude")), 1e-9);
		assertEquals(expected.longitude, Double.parseDouble(post.fields.get("longitude")), 1e-9);
		assertEquals("http://img.example/planloc.png", post.fields.get("planLocationImg"));
	}
}
