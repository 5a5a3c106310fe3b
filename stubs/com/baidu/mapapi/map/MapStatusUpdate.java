/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map's status (a new centre, a new
 * zoom, or the centre and zoom that fit a box into a size in pixels), applied by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	LatLng target;
	float zoom = Float.NaN;
	LatLngBounds bounds;
	int width;
	int height;

	MapStatusUpdate() {
	}

	/** The status after this update, for a map of viewWidth x viewHeight pixels now showing current. */
	MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
		if (bounds != null) {
			int w = width > 0 ? width : viewWidth;
			int h = height > 0 ? height : viewHeight;
			double x1 = Projection.worldX(bounds.southwest.longitude);
			double x2 = Projection.worldX(bounds.northeast.longitude);
			double y1 = Projection.worldY(bounds.northeast.latitude);
			double y2 = Projection.worldY(bounds.southwest.latitude);
			LatLng centre = new LatLng(Projection.latitude((y1 + y2) / 2), Projection.longitude((x1 + x2) / 2));
			float fitZoom = current.zoom;
			if (w > 0 && h > 0) {
				double scale = Math.min(w / Math.max(x2 - x1, 1e-12), h / Math.max(y2 - y1, 1e-12));
				fitZoom = (float) (Math.log(scale / Projection.TILE_SIZE) / Math.log(2));
			}
			return new MapStatus(centre, fitZoom);
		}
		return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
	}
}
