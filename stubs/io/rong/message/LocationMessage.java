/*
 * Stand-in for RongCloud IM's LocationMessage (a messaging service's SDK, not available here): a
 * message body holding a place: latitude, longitude, its name or address (poi) and a picture of
 * the map there. LocationActivity makes one with obtain and hands it to the kit's location
 * callback; a click on one opens LocationActivity with it as the "location" extra.
 */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
	private double lat;
	private double lng;
	private String poi;
	private Uri imgUri;

	private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
		this.imgUri = imgUri;
	}

	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		return new LocationMessage(lat, lng, poi, imgUri);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	public Uri getImgUri() {
		return imgUri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(poi);
		dest.writeParcelable(imgUri, flags);
	}

	public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
		@Override
		public LocationMessage createFromParcel(Parcel in) {
			LocationMessage m = new LocationMessage(0, 0, null, null);
			m.readUserInfo(in);
			m.lat = in.readDouble();
			m.lng = in.readDouble();
			m.poi = in.readString();
			m.imgUri = in.readParcelable(Uri.class.getClassLoader());
			return m;
		}

		@Override
		public LocationMessage[] newArray(int size) {
			return new LocationMessage[size];
		}
	};
}
