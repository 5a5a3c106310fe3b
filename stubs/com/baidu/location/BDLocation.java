/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient delivers it.
 * Without a position, latitude and longitude are 4.9E-324 (Double.MIN_VALUE, the SDK's "no value"),
 * which the app's listeners treat as no fix (they test latitude < 1); city and address are then null.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
