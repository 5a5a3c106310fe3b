package me.android.sportsland.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The parse rules the screens rest on: data only with code 200, null without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestParseTest {

	@Test
	public void dataIsReadOnlyWithCode200() {
		assertEquals("t1", TimeLineDetailRequestv6.parse("{\"code\":200,\"data\":{\"timeLineID\":\"t1\"}}")
				.getTimeLineID());
		assertNull(TimeLineDetailRequestv6.parse("{\"code\":404,\"data\":{\"timeLineID\":\"t1\"}}"));
		assertEquals(Arrays.asList("2016-05-01", "2016-05-03"),
				UserPlanInMonthRequest.parse("{\"code\":200,\"data\":[\"2016-05-01\",\"2016-05-03\"]}"));
		assertNull(UserPlanInMonthRequest.parse("{\"code\":500,\"data\":[\"2016-05-01\"]}"));
	}

	@Test
	public void missingDataGivesNull() {
		assertNull(TimeLineDetailRequestv6.parse("{\"code\":200}"));
		assertNull(UserSportsItemRequest.parse("{\"code\":200}"));
	}

	@Test
	public void codeRequestsHandOnTheServerCode() {
		assertEquals(200, UserModifyImgRequestv4.parse("{\"code\":200}"));
		assertEquals(504, UploadClubBgImgRequest.parse("{\"code\":504}"));
	}
}
