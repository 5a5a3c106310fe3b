/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the status changes the app asks BaiduMap for. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.zoom = zoom;
		return update;
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.target = target;
		return update;
	}

	/** Centre and zoom that fit bounds into the map view's own size. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return newLatLngBounds(bounds, 0, 0);
	}

	/** Centre and zoom that fit bounds into width x height pixels. */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		MapStatusUpdate update = new MapStatusUpdate();
		update.bounds = bounds;
		update.width = width;
		update.height = height;
		return update;
	}
}
