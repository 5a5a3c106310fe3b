/* Stand-in for the Baidu map SDK's MapStatus: what the map shows, its centre (target, bd09ll) and zoom level. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class MapStatus {
	final LatLng target;
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;
}
