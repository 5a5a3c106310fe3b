/* Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap (marker, polyline, polygon) until it is removed. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;

public abstract class Overlay {
	BaiduMap map;
	int zIndex;

	public int getZIndex() {
		return zIndex;
	}

	public void remove() {
		if (map != null) {
			map.removeOverlay(this);
		}
	}

	abstract void draw(Canvas canvas, Projection projection, Context context);
}
