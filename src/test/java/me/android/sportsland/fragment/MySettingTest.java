/*
 * Drives the account settings reached from the Mine tab through a launched MainActivity. Each test
 * sets JSON answers for the endpoints it will use, launches as a user ID, opens screens by
 * clicking real views and checks the fields of the requests the app sent. Screens are fetched with
 * top(activity), so each cast assumes the click just made has put that fragment on top. The
 * settings fragment is kept and compared by identity to prove that each finished sub-page came
 * back to it.
 */
package me.android.sportsland.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import me.android.sportsland.AppTest;
import me.android.sportsland.MainActivity;
import me.android.sportsland.R;

/** The account settings reached from the mine tab. */
public class MySettingTest extends AppTest {

	/**
	 * The password request fields must equal these fixed 32-hex-character values rather than the
	 * typed text, so any change to how passwords are turned into request fields breaks the asserts
	 * below.
	 */
	private static final String MD5_OF_SECRET1 = "e5e86212b9af265ceaa0d65f329d0f32";
	private static final String MD5_OF_SECRET2 = "e55bdaf8f88d2e7ecf3e5e87a5d1de16";

	/**
	 * Child 3 of the bottom tabs must be the Mine tab; the cast fails if another fragment ends on
	 * top.
	 */
	private static MineFMv6 openMine(MainActivity activity) {
		click(activity.getBottomTabs().getChildAt(3));
		return (MineFMv6) top(activity);
	}

	/**
	 * The name must match the app's own preferences file, or the reads and writes here would miss
	 * what the app stores.
	 */
	private static SharedPreferences prefs(MainActivity activity) {
		return activity.getSharedPreferences("SportsLand", Context.MODE_PRIVATE);
	}

	/** Privacy, password change and feedback, each sent and back to the settings. */
	@Test
	public void privacyPasswordAndFeedback() throws Exception {
		reply("v4lockState", "{\"code\":200,\"data\":{\"friendLock\":false,\"planLock\":false}}");
		reply("v4friendLock", "{\"code\":200}");
		reply("v3ModifyPassWord", "{\"code\":200}");
		reply("feedback", "{\"code\":200}");
		MainActivity activity = launch("40001");
		// The account type is stored before settings opens; the password row's visibility is then
		// checked with this value in place.
		prefs(activity).edit().putString("userAccount", "phone").commit();
		click(openMine(activity).iv_setting);
		MySettingFM settings = (MySettingFM) top(activity);

		click(settings.ll_privacy);
		PrivacySettingFM privacy = (PrivacySettingFM) top(activity);
		// Waiting for the lock-state request and settling lets its reply (friendLock false) bind
		// first, so the click below turns the lock to true, as the request asserts.
		request("/v4lockState");
		settle();
		click(privacy.cb_friend_auth);
		BackendStandIn.Received lock = request("/v4friendLock");
		assertEquals("40001", lock.fields.get("userID"));
		assertEquals("true", lock.fields.get("lock"));
		// Going back pops the privacy page; settle() lets the settings page become the top again
		// before its rows are clicked.
		activity.backward();
		settle();

		assertEquals(View.VISIBLE, settings.ll_modify_psw.getVisibility());
		click(settings.ll_modify_psw);
		ModifyPswFM psw = (ModifyPswFM) top(activity);
		psw.et_old_psw.setText("secret1");
		psw.et_new_psw.setText("secret2");
		psw.et_repsw.setText("secret2");
		click(psw.btn);
		BackendStandIn.Received changed = request("/v3ModifyPassWord");
		assertEquals(MD5_OF_SECRET1, changed.fields.get("oldPsw"));
		assertEquals(MD5_OF_SECRET2, changed.fields.get("newPsw"));
		// The page returns to settings only after the reply arrives, hence the polling until()
		// instead of a plain assert.
		assertTrue(until(() -> top(activity) == settings));

		click(settings.ll_feedback);
		((FeedbackFM) top(activity)).et.setText("希望增加攀岩场地");
		pressLastAction(activity); // 提交
		BackendStandIn.Received feedback = request("/feedback");
		assertEquals("40001", feedback.fields.get("userID"));
		assertEquals("希望增加攀岩场地", feedback.fields.get("content"));
		assertTrue(until(() -> top(activity) == settings));
	}

	/** A user without a phone binds one from the personal info page. */
	@Test
	public void bindPhone() throws Exception {
		reply("v4myInfo", "{\"code\":200,\"data\":{\"clubAccount\":false,\"phoneBind\":\"noBind\"}}");
		reply("v3GetRegCode", "{\"code\":200}");
		reply("v4phoneBind", "{\"code\":200}");
		MainActivity activity = launch("40002");
		click(openMine(activity).rl_profile);
		MyPersonalInfoFM info = (MyPersonalInfoFM) top(activity);
		request("/v4myInfo");
		settle();

		click(info.ll_phone);
		BindPhoneFM bind = (BindPhoneFM) top(activity);
		bind.et_phone.setText("13800000004");
		click(bind.btn_code);
		assertEquals("13800000004", request("/v3GetRegCode").fields.get("phoneNumber"));
		bind.et_code.setText("112233");
		click(bind.btn_bind);

		BackendStandIn.Received sent = request("/v4phoneBind");
		assertEquals("40002", sent.fields.get("userID"));
		assertEquals("112233", sent.fields.get("verifyCode"));
		assertEquals("13800000004", sent.fields.get("phoneNumber"));
		assertTrue(until(() -> top(activity) == info));
		assertEquals("13800000004", info.tv_phone.getText().toString());
		assertTrue(prefs(activity).getBoolean("phoneBind", false));
	}

	/** Signing out forgets the user and starts the app afresh. */
	@Test
	public void signOut() {
		MainActivity activity = launch("40003");
		click(openMine(activity).iv_setting);

		click(((MySettingFM) top(activity)).btn_logout);
		// The logout button first shows a confirm dialog; only its OK button clears the stored
		// user and restarts.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));

		// A finished activity plus a newly started MainActivity is the restart, and userID must
		// already be gone from preferences so the new start finds no user.
		assertFalse(prefs(activity).contains("userID"));
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
