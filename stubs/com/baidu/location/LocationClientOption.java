/*
 * Stand-in for the Baidu location SDK's LocationClientOption: keeps the options the app sets.
 * LocationClient reads the scan span, the coordinate type and whether an address is wanted.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	/** "gcj02" (the default) or "bd09ll". */
	String coorType = "gcj02";
	String prodName;
	/** Milliseconds between fixes; below 1000 the client locates once. */
	int scanSpan;
	boolean isNeedAddress;
	boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}
}
