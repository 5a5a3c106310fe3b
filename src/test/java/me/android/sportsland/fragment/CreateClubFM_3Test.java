/*
 * Checks that the place chosen in `CreateClubFM_3` reaches the plan form: a map tap sets the
 * point, a typed name names it, and the last action returns to the form. The chosen place is kept
 * in static `Constants` fields, which `forget` empties after each test so later tests start with
 * none.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.util.CommonUtils;
import me.android.sportsland.util.Constants;

public class CreateClubFM_3Test extends AppTest {

	@After
	public void forget() {
		Constants.PLANLOCATION = "";
		Constants.PLANLATITUDE = "";
		Constants.PLANLONGITUDE = "";
	}

	/** A plan's place picked on the map comes back to the plan form, which then shows it. */
	@Test
	public void pickedPlaceComesBackToPlan() throws Exception {
		MainActivity activity = launch("u1");
		CreatePlanFMv3 plan = new CreatePlanFMv3("u1", null, null, 0);
		activity.add(plan);
		settle();

		click(plan.ll_loc);
		assertTrue(top(activity) instanceof CreateClubFM_3);
		CreateClubFM_3 chooser = (CreateClubFM_3) top(activity);
		BaiduMap map = chooser.map_view.getMap();
		// The tap is 50 pixels left of centre. The expected point is read from the map's own
		// projection at that pixel and turned from Baidu to GC coordinates, the form the stored
		// values are compared in.
		Point tap = new Point(chooser.map_view.getWidth() / 2 - 50, chooser.map_view.getHeight() / 2);
		LatLng expected = CommonUtils.convertBaidu2GC(map.getProjection().fromScreenLocation(tap));
		map.click(tap);
		chooser.et.setText("朝阳公园南门");
		pressLastAction(activity);

		assertTrue(until(() -> top(activity) == plan));
		assertEquals("朝阳公园南门", plan.tv_loc.getText().toString());
		assertEquals("朝阳公园南门", Constants.PLANLOCATION);
		// The coordinates are kept as strings, so they are parsed before the 1e-9 comparison.
		assertEquals(expected.latitude, Double.parseDouble(Constants.PLANLATITUDE), 1e-9);
		assertEquals(expected.longitude, Double.parseDouble(Constants.PLANLONGITUDE), 1e-9);
	}
}
