/*
 * Drives phone sign-in, registration with a code and password reset, starting from the third-party
 * login screen that a launch with an empty user ID shows. Each test types into the real fields and
 * clicks, then checks the recorded request fields, what the app stored in the SportsLand
 * preferences and which fragment ends on top. A system property gives the device a location before
 * every test and is cleared afterwards, so it cannot reach other test classes.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import backend.BackendStandIn;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;

/** Signing in with a phone number, registering with a code, resetting the password. */
public class PhoneAccountTest extends AppTest {

	/**
	 * The passWord field must equal this fixed value, never the typed text.
	 */
	private static final String MD5_OF_SECRET1 = "e5e86212b9af265ceaa0d65f329d0f32";

	/** Registering and resetting post the device's fix: the device has one. */
	@Before
	public void deviceHasAFix() {
		// The value holds two coordinates and two place names, comma-separated.
		System.setProperty("sportsland.location", "31.23,121.47,上海市,上海市黄浦区");
	}

	@After
	public void noFix() {
		System.clearProperty("sportsland.location");
	}

	private static PhoneLoginFM openPhoneLogin(MainActivity activity) {
		click(((ThirdLoginFM) top(activity)).iv_phone);
		return (PhoneLoginFM) top(activity);
	}

	private static SharedPreferences prefs(MainActivity activity) {
		return activity.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
	}

	@Test
	public void signInWithPhoneLandsOnHome() throws Exception {
		reply("vIIPhoneLogin", "{\"code\":200,\"data\":{\"userID\":\"30001\",\"userName\":\"跑者\","
				+ "\"userImg\":\"\",\"infoFix\":true,\"verify\":false}}");
		// An empty user ID launches signed out, which puts ThirdLoginFM on top for
		// openPhoneLogin's cast.
		MainActivity activity = launch("");
		PhoneLoginFM login = openPhoneLogin(activity);

		login.et_phone.setText("13800000001");
		login.et_psw.setText("secret1");
		click(login.tv_login);

		BackendStandIn.Received sent = request("/vIIPhoneLogin");
		assertEquals("13800000001", sent.fields.get("phoneNumber"));
		assertEquals(MD5_OF_SECRET1, sent.fields.get("passWord"));
		// Home appears only after the login reply; the stored userID and account type, plus the
		// follow-up vIIindex call carrying the new ID, show that the session was taken up.
		assertTrue(until(() -> top(activity) instanceof SPIndexFMv6));
		assertEquals("30001", prefs(activity).getString("userID", ""));
		assertEquals("phone", prefs(activity).getString("userAccount", ""));
		assertEquals("30001", request("/vIIindex").fields.get("userID"));
	}

	/** A wrong password (any code but 200) keeps the user on the sign-in screen, signed out. */
	@Test
	public void wrongPasswordStaysSignedOut() throws Exception {
		// Any code other than 200 counts as failure; 504 is just one such code.
		reply("vIIPhoneLogin", "{\"code\":504}");
		MainActivity activity = launch("");
		PhoneLoginFM login = openPhoneLogin(activity);

		login.et_phone.setText("13800000001");
		login.et_psw.setText("wrong12");
		click(login.tv_login);

		request("/vIIPhoneLogin");
		// settle() lets the failed reply be handled before checking that the screen stayed and no
		// userID was stored.
		settle();
		assertTrue(top(activity) instanceof PhoneLoginFM);
		assertEquals("", prefs(activity).getString("userID", ""));
	}

	@Test
	public void registerWithCodeGoesToProfileSetup() throws Exception {
		reply("v3GetRegCode", "{\"code\":200}");
		reply("v4phoneRegister", "{\"code\":200,\"data\":{\"userID\":\"30002\"}}");
		MainActivity activity = launch("");
		click(openPhoneLogin(activity).tv_regist);
		PhoneRegistFM regist = (PhoneRegistFM) top(activity);

		regist.et_phone.setText("13800000002");
		click(regist.tv_get_code);
		assertEquals("13800000002", request("/v3GetRegCode").fields.get("phoneNumber"));
		regist.et_code.setText("123456");
		regist.et_psw.setText("secret1");
		regist.et_repsw.setText("secret1");
		click(regist.btn_regist);

		BackendStandIn.Received sent = request("/v4phoneRegister");
		assertEquals("13800000002", sent.fields.get("phoneNumber"));
		assertEquals("123456", sent.fields.get("verifyCode"));
		assertEquals(MD5_OF_SECRET1, sent.fields.get("passWord"));
		// A new account goes to profile setup rather than home, and phoneBind is stored as true.
		assertTrue(until(() -> top(activity) instanceof InitProfileFM));
		assertTrue(prefs(activity).getBoolean("phoneBind", false));
	}

	@Test
	public void resetPasswordSignsIn() throws Exception {
		reply("v3ForgetPassWord", "{\"code\":200,\"data\":{\"userID\":\"30003\"}}");
		MainActivity activity = launch("");
		click(openPhoneLogin(activity).tv_forget);
		// Reset uses the same PhoneRegistFM class as registration; here no code request is made,
		// and the code is typed directly.
		PhoneRegistFM reset = (PhoneRegistFM) top(activity);

		reset.et_phone.setText("13800000003");
		reset.et_code.setText("654321");
		reset.et_psw.setText("secret1");
		reset.et_repsw.setText("secret1");
		click(reset.btn_regist);

		BackendStandIn.Received sent = request("/v3ForgetPassWord");
		assertEquals("13800000003", sent.fields.get("phoneNumber"));
		assertEquals("654321", sent.fields.get("verifyCode"));
		assertEquals(MD5_OF_SECRET1, sent.fields.get("passWord"));
		assertTrue(until(() -> top(activity) instanceof SPIndexFMv6));
		assertEquals("30003", prefs(activity).getString("userID", ""));
	}
}
