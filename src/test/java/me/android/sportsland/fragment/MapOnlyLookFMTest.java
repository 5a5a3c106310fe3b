/*
 * Checks that `MapOnlyLookFM` centres its map on the given position and shows the given title. The
 * position is given in GC coordinates and turned to Baidu for the comparison, because the map's
 * projection gives Baidu points. The 1e-4 tolerance is far looser than the 1e-9 used for posted
 * values.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Position;
import me.android.sportsland.util.CommonUtils;

public class MapOnlyLookFMTest extends AppTest {

	/** A course's place opens centred on the map, under the title its caller gives. */
	@Test
	public void showsCoursePlace() throws Exception {
		MainActivity activity = launch("u1");
		MapOnlyLookFM map = new MapOnlyLookFM(new Position(31.2304, 121.4737), "课程地点");
		activity.add(map);
		settle();

		LatLng expected = CommonUtils.convertGC2Baidu(new LatLng(31.2304, 121.4737));
		// The point under the view's centre pixel is where the map was centred.
		LatLng centre = map.map_view.getMap().getProjection().fromScreenLocation(
				new Point(map.map_view.getWidth() / 2, map.map_view.getHeight() / 2));
		assertEquals(expected.latitude, centre.latitude, 1e-4);
		assertEquals(expected.longitude, centre.longitude, 1e-4);
		assertEquals("课程地点", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
	}
}
