/*
 * Stand-in for RongCloud IM's VoiceMessage (a messaging service's SDK, not available here): a
 * message body holding a recorded voice clip (its file and length in seconds).
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
	private Uri uri;
	private int duration;

	public VoiceMessage(Uri uri, int duration) {
		this.uri = uri;
		this.duration = duration;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(uri, flags);
		dest.writeInt(duration);
	}

	public static final Parcelable.Creator<VoiceMessage> CREATOR = new Parcelable.Creator<VoiceMessage>() {
		@Override
		public VoiceMessage createFromParcel(Parcel in) {
			VoiceMessage m = new VoiceMessage(null, 0);
			m.readUserInfo(in);
			m.uri = in.readParcelable(Uri.class.getClassLoader());
			m.duration = in.readInt();
			return m;
		}

		@Override
		public VoiceMessage[] newArray(int size) {
			return new VoiceMessage[size];
		}
	};
}
