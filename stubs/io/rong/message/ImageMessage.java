/*
 * Stand-in for RongCloud IM's ImageMessage (a messaging service's SDK, not available here): a
 * message body showing an image, by its thumbnail, its local copy and its remote address (none
 * for an image sent from this process, since nothing uploads it).
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private Uri thumUri;
	private Uri localUri;
	private Uri remoteUri;

	public ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(thumUri, flags);
		dest.writeParcelable(localUri, flags);
		dest.writeParcelable(remoteUri, flags);
	}

	public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator<ImageMessage>() {
		@Override
		public ImageMessage createFromParcel(Parcel in) {
			ImageMessage m = new ImageMessage(null, null, null);
			m.readUserInfo(in);
			ClassLoader cl = Uri.class.getClassLoader();
			m.thumUri = in.readParcelable(cl);
			m.localUri = in.readParcelable(cl);
			m.remoteUri = in.readParcelable(cl);
			return m;
		}

		@Override
		public ImageMessage[] newArray(int size) {
			return new ImageMessage[size];
		}
	};
}
