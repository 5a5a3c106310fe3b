/*
 * Checks how the app handles the device's location fix. Each test may set the sportsland.location
 * property, launches through AppTest, then inspects Constants, the backend's /initPosition
 * requests and whether the application's location client still runs. The backend lives for the
 * whole class, so its received list keeps earlier tests' requests; noFixYet records how many posts
 * it already holds, and posted and posts compare against that number. clearLocation drops the
 * property after each test so a later launch starts without a fix.
 */
package me.android.sportsland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;
import me.android.sportsland.util.Constants;

/** The device's fix is kept for the screens and posted for a signed-in user. */
public class LocationTest extends AppTest {

	/**
	 * /initPosition requests received before this test, the baseline for posted and for the exact
	 * count in comingBackKeepsOneListener.
	 */
	private int postsBefore;

	@Before
	public void noFixYet() throws Exception {
		postsBefore = posts();
		// Cleared so a fix kept by an earlier launch cannot satisfy this test's assertions.
		Constants.POSITION = null;
		Constants.CITY = "";
		Constants.ADDRESS = "";
		reply("initPosition", "{\"code\":200,\"data\":{\"pushState\":true}}");
	}

	@After
	public void clearLocation() {
		System.clearProperty("sportsland.location");
		Constants.POSITION = null;
	}

	/**
	 * The cast needs the running application to be a LocationApplication; isStarted on this client
	 * tells whether locating still goes on.
	 */
	private static LocationClient client() {
		return ((LocationApplication) RuntimeEnvironment.getApplication()).mLocationClient;
	}

	private static int posts() {
		int n = 0;
		for (BackendStandIn.Received r : backend.received()) {
			if (r.path.equals("/initPosition")) {
				n++;
			}
		}
		return n;
	}

	private boolean posted() {
		return posts() > postsBefore;
	}

	@Test
	public void signedInUsersFixIsKeptAndPosted() {
		// Latitude, longitude, city and address, in the order the assertions below read them back.
		System.setProperty("sportsland.location", "39.98,116.31,北京,海淀区中关村大街1号");
		launch("50001");

		BackendStandIn.Received sent = request("/initPosition");
		assertEquals("50001", sent.fields.get("userID"));
		assertEquals(39.98, Double.parseDouble(sent.fields.get("latitude")), 1e-9);
		assertEquals(116.31, Double.parseDouble(sent.fields.get("longitude")), 1e-9);
		assertEquals("北京", sent.fields.get("city"));
		assertEquals(39.98, Constants.POSITION.getLatitude(), 1e-9);
		assertEquals("北京", Constants.CITY);
		assertEquals("海淀区中关村大街1号", Constants.ADDRESS);
		assertFalse(client().isStarted());
	}

	/** Before sign-in the fix is kept but not posted, and locating goes on. */
	@Test
	public void newUsersFixIsKeptNotPosted() {
		System.setProperty("sportsland.location", "31.23,121.47,上海,黄浦区南京东路1号");
		launch("");

		assertEquals(31.23, Constants.POSITION.getLatitude(), 1e-9);
		assertEquals("黄浦区南京东路1号", Constants.ADDRESS);
		assertFalse(posted());
		assertTrue(client().isStarted());
	}

	/** Leaving the app and coming back before signing in keeps one listener, so a fix is posted once. */
	@Test
	public void comingBackKeepsOneListener() {
		System.setProperty("sportsland.location", "31.23,121.47,上海,黄浦区南京东路1号");
		launch("");
		// Two trips to the background and back; each resume is a chance to register another
		// listener.
		controller.pause().stop().start().resume();
		controller.pause().stop().start().resume();
		// Signs in by writing the userID straight into the preferences launch used, with no new
		// launch, so the pending fix gets posted.
		RuntimeEnvironment.getApplication().getSharedPreferences("SportsLand", Context.MODE_PRIVATE)
				.edit().putString("userID", "50003").commit();

		assertTrue(until(this::posted));
		settle();
		// settle lets any further posts arrive first, so an extra listener would show up as a
		// count above one.
		assertEquals(postsBefore + 1, posts());
	}

	/** A device without a fix stops locating after three empty answers. */
	@Test
	public void noFixStopsAfterThreeTries() {
		// No location property is set, so the device has no fix; until gives up after five seconds
		// and the assertion then fails.
		launch("50002");

		assertTrue(until(() -> !client().isStarted()));
		assertNull(Constants.POSITION);
		assertFalse(posted());
	}
}
