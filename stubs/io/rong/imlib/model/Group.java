/*
 * Stand-in for RongCloud IM's Group (a messaging service's SDK, not available here): a group
 * conversation's id, name and portrait, as the app's group info provider answers them.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class Group {
	private String id;
	private String name;
	private Uri portraitUri;

	public Group(String id, String name, Uri portraitUri) {
		this.id = id;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}

	public void setPortraitUri(Uri portraitUri) {
		this.portraitUri = portraitUri;
	}
}
