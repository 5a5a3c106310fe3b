/*
 * Stand-in for RongCloud IM's MessageContent (a messaging service's SDK, not available here): the
 * base of every message body. It is Parcelable so a body can travel in an intent (the app passes a
 * LocationMessage to LocationActivity), and it can carry the sender's UserInfo when the kit attaches
 * it (RongIM.setMessageAttachedUserInfo).
 */
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Writes the attached user info; each body writes its own fields after it. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(userInfo == null ? 0 : 1);
		if (userInfo != null) {
			dest.writeString(userInfo.getUserId());
			dest.writeString(userInfo.getName());
			dest.writeParcelable(userInfo.getPortraitUri(), flags);
		}
	}

	/** Reads what writeToParcel wrote; each body's CREATOR calls it first. */
	protected void readUserInfo(Parcel in) {
		if (in.readInt() == 1) {
			userInfo = new UserInfo(in.readString(), in.readString(),
					(Uri) in.readParcelable(Uri.class.getClassLoader()));
		}
	}
}
