/*
 * Stand-in for ShareSDK's Platform, one share and sign-in platform. Plain: no client app or
 * server is contacted and every answer is given at once, on the calling thread.
 * - share(params) answers onComplete (ACTION_SHARE).
 * - showUser(account) signs in as the identity that the Java system property "sportsland.signin"
 *   gives, in the form "userId|nickname|avatarUrl|gender[|token]" (gender "m", "f" or anything
 *   else for unknown): getDb() then holds the user id, token and nickname, and onComplete
 *   (ACTION_USER_INFOR) gets the user fields in the platform's own keys (see userInfo of Wechat,
 *   QQ and SinaWeibo). With the property unset (or no user id in it) it answers onError with the
 *   platform's error (for WeChat its WechatClientNotExistException).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	public static final int SHARE_WEBPAGE = 4;

	/** The setting naming the identity that sign-in answers with. */
	private static final String SIGNIN_PROPERTY = "sportsland.signin";

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether an account is signed in on this platform. */
	public boolean isValid() {
		return !TextUtils.isEmpty(db.userId);
	}

	/** Signs the account out. */
	public void removeAccount() {
		db.userId = null;
		db.token = null;
		db.userName = null;
	}

	/** Chooses between the client app's sign-in and the web page; the stand-in has neither. */
	public void SSOSetting(boolean disabled) {
	}

	/** Shares the content; always succeeds. */
	public void share(ShareParams params) {
		answerComplete(ACTION_SHARE, new HashMap<String, Object>());
	}

	/** Signs in and answers with the user's fields (see the top of this file). */
	public void showUser(String account) {
		String[] identity = readIdentity();
		if (identity == null) {
			answerError(ACTION_USER_INFOR);
			return;
		}
		db.userId = identity[0];
		db.userName = identity[1];
		db.token = identity.length > 4 ? identity[4] : "";
		HashMap<String, Object> res = userInfo(identity[1],
				identity.length > 2 ? identity[2] : "",
				identity.length > 3 ? identity[3] : "");
		answerComplete(ACTION_USER_INFOR, res);
	}

	/** The fields of the setting "sportsland.signin", or null when it names no user. */
	protected static String[] readIdentity() {
		String value = System.getProperty(SIGNIN_PROPERTY);
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		String[] fields = value.split("\\|", -1);
		if (fields.length < 2 || TextUtils.isEmpty(fields[0])) {
			return null;
		}
		return fields;
	}

	/** Answers onError with this platform's sign-in error. */
	protected void answerError(int action) {
		if (listener != null) {
			listener.onError(this, action, signInError());
		}
	}

	protected void answerComplete(int action, HashMap<String, Object> res) {
		if (listener != null) {
			listener.onComplete(this, action, res);
		}
	}

	/** What sign-in fails with when no identity is set. */
	protected Throwable signInError() {
		return new IllegalStateException(name + ": no account signed in (system property "
				+ SIGNIN_PROPERTY + " is not set)");
	}

	/**
	 * The user fields of a sign-in, in this platform's keys. gender is "m", "f" or anything else
	 * for unknown.
	 */
	protected HashMap<String, Object> userInfo(String nickname, String avatarUrl, String gender) {
		return new HashMap<String, Object>();
	}

	/** What a share sends: title, text, picture and links, and the kind of share. */
	public static class ShareParams {
		public String title;
		public String text;
		public String imageUrl;
		public String url;
		public String titleUrl;
		public int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
