/*
 * Stand-in for RongCloud IM's RichContentMessage (a messaging service's SDK, not available here):
 * a message body of text with an extra string the sender attaches.
 */
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
	private String content;
	private String extra;

	public RichContentMessage(String content, String extra) {
		this.content = content;
		this.extra = extra;
	}

	public String getContent() {
		return content;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(content);
		dest.writeString(extra);
	}

	public static final Parcelable.Creator<RichContentMessage> CREATOR = new Parcelable.Creator<RichContentMessage>() {
		@Override
		public RichContentMessage createFromParcel(Parcel in) {
			RichContentMessage m = new RichContentMessage(null, null);
			m.readUserInfo(in);
			m.content = in.readString();
			m.extra = in.readString();
			return m;
		}

		@Override
		public RichContentMessage[] newArray(int size) {
			return new RichContentMessage[size];
		}
	};
}
