/* Stand-in for the Baidu map SDK's UiSettings: keeps which gestures are on. The stand-in map pans and zooms only through its status and zoom buttons. */
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean zoomGestures = true;
	boolean scrollGestures = true;
	boolean rotateGestures = true;
	boolean overlookingGestures = true;

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlookingGestures = enabled;
	}
}
