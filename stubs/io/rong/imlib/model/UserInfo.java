/*
 * Stand-in for RongCloud IM's UserInfo (a messaging service's SDK, not available here): a user's
 * id, display name and portrait, as the app's user info provider answers them.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
	private String userId;
	private String name;
	private Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}
}
