/*
 * Takes a new user through third-party sign-in and profile setup. The sportsland.signin system
 * property supplies the platform account as fields separated by |, starting with the openid, the
 * name and the avatar address. The @After method clears that property. After the WeChat button,
 * the test checks the login request, the prefilled name and the avatar upload. It then steps
 * through sport choice, friends and clubs to the feed, checking the profile body and the stored
 * user ID. clickableWithText finds a tappable view by the text it shows.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;

import backend.BackendStandIn;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;

/** Signing in with a third-party account, then setting up a new user's profile. */
public class ThirdLoginTest extends AppTest {

	@After
	public void signOutOfPlatform() {
		// Clears the property so later tests launch with no platform account set.
		System.clearProperty("sportsland.signin");
	}

	@Test
	public void newUserSignsInWithWechatAndSetsUpProfile() throws Exception {
		reply("sportsItemVersion", "{\"code\":200,\"ver\":1,\"tagVer\":1,\"ad\":\"\"}");
		reply("v4sportsItem", "{\"code\":200,\"data\":[{\"topItem\":\"球类\",\"subItem\":"
				+ "[{\"itemCode\":4,\"itemName\":\"篮球\"},{\"itemCode\":5,\"itemName\":\"足球\"}]}]}");
		reply("vIIClientLogin", "{\"code\":200,\"data\":{\"userID\":\"20001\",\"newUser\":true,"
				+ "\"infoFix\":false,\"phoneBind\":false}}");
		// Answers the avatar address given in the property; the test then expects exactly one
		// upload to the app's server.
		reply("avatar.jpg", "JPEG");
		reply("uploadImg", "{\"code\":200,\"data\":\"http://img.example/u20001.jpg\"}");
		reply("v4fixUserProfile", "{\"code\":200}");
		reply("v4initFriendList", "{\"code\":200,\"data\":{\"isEnd\":true,\"pageNumber\":1,\"contents\":[]}}");
		reply("v4clubListByNear", "{\"code\":200,\"data\":{\"isEnd\":true,\"dataState\":\"0\",\"clubList\":[]}}");
		System.setProperty("sportsland.signin", "wx-open-1|小明|" + backend.url() + "/avatar.jpg|m|tok");
		// Launched with an empty user ID; the cast below expects the third-party login screen on
		// top.
		MainActivity activity = launch("");
		ThirdLoginFM login = (ThirdLoginFM) top(activity);

		click(login.weichat);
		BackendStandIn.Received signIn = request("/vIIClientLogin");
		assertEquals("Wechat", signIn.fields.get("loginFrom"));
		assertEquals("wx-open-1", signIn.fields.get("openid"));
		assertTrue(until(() -> top(activity) instanceof InitProfileFM));
		InitProfileFM profile = (InitProfileFM) top(activity);
		assertEquals("小明", profile.et_name.getText().toString());
		// the platform's avatar is copied to the app's own server
		assertEquals(1, request("/uploadImg").uploads.size());
		// Lets the pending work from the avatar upload finish before pressing next.
		settle();

		pressLastAction(activity); // 下一步
		assertTrue(top(activity) instanceof ChooseSportFMv4);
		click(clickableWithText(top(activity).getView(), "篮球"));
		pressLastAction(activity); // 确定
		JSONObject sent = JSON.parseObject(request("/v4fixUserProfile").body);
		assertEquals("20001", sent.getString("userID"));
		assertEquals("小明", sent.getString("userName"));
		// The avatar is expected as the address uploadImg returned, not the platform's own
		// address.
		assertEquals("0", sent.getString("userSex"));
		assertEquals("http://img.example/u20001.jpg", sent.getString("userImg"));
		// Tapping the sport named for itemCode 4 sends that code as a one-item string array.
		assertEquals("[\"4\"]", sent.getJSONArray("sportsItem").toJSONString());
		assertTrue(until(() -> top(activity) instanceof InitFriendFM));
		// By the friends step, the new ID is stored in the SportsLand preferences.
		assertEquals("20001", activity.getSharedPreferences("SportsLand", Context.MODE_PRIVATE).getString("userID", ""));
		assertNotNull(request("/v4initFriendList"));

		pressLastAction(activity); // 下一步
		assertTrue(top(activity) instanceof InitClubFM);
		pressLastAction(activity); // 完成
		assertTrue(top(activity) instanceof SPIndexFMv6);
		assertEquals(View.VISIBLE, activity.getBottomTabs().getVisibility());
	}

	/** The view that takes clicks for the text shown (the text itself or a parent of it). */
	static View clickableWithText(View root, String text) {
		// Searches depth-first for the first TextView whose whole text equals text.
		View found = find(root, text);
		// Climbs parents until one has a click listener; the result is null if the text is not
		// found or no ancestor takes clicks.
		while (found != null && !found.hasOnClickListeners()) {
			found = (View) found.getParent();
		}
		return found;
	}

	/**
	 * Children are visited in index order, so with duplicate texts the first match in that order
	 * wins.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
