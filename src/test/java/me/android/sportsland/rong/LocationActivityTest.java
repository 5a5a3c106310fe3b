package me.android.sportsland.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;
import me.android.sportsland.bean.Position;
import me.android.sportsland.util.Constants;

public class LocationActivityTest extends AppTest {

	@After
	public void forgetFix() {
		Constants.POSITION = null;
	}

	/** A chat asks the app's location provider for a place: the current fix is sent back. */
	@Test
	public void sendsCurrentPlaceToChat() throws Exception {
		MainActivity activity = launch("u1");
		Position fix = new Position(31.2304, 121.4737);
		fix.setAddress("上海市黄浦区人民大道");
		Constants.POSITION = fix;

		final LocationMessage[] sent = new LocationMessage[1];
		RongContext.getInstance().getLocationProvider().onStartLocation(activity,
				new RongIM.LocationProvider.LocationCallback() {
					@Override
					public void onSuccess(LocationMessage message) {
						sent[0] = message;
					}

					@Override
					public void onFailure(String message) {
					}
				});
		Intent started = shadowOf(activity).getNextStartedActivity();
		LocationActivity location = Robolectric.buildActivity(LocationActivity.class, started).setup().get();

		click(location.findViewById(R.id.tv_send));
		assertTrue(until(() -> sent[0] != null));
		assertEquals(31.2304, sent[0].getLat(), 1e-9);
		assertEquals(121.4737, sent[0].getLng(), 1e-9);
		assertEquals("上海市黄浦区人民大道", sent[0].getPoi());
		assertNotNull(sent[0].getImgUri());
		assertTrue(location.isFinishing());
	}
}
