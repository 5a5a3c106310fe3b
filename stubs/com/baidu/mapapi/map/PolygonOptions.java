/* Stand-in for the Baidu map SDK's PolygonOptions: the corners (copied when given), edge stroke, fill colour and z-index of an area. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
	private List<LatLng> points = new ArrayList<LatLng>();
	private Stroke stroke = new Stroke(5, 0xFF000000);
	private int fillColor = 0xFF000000;
	private int zIndex;

	public PolygonOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolygonOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	public PolygonOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public PolygonOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Polygon polygon = new Polygon(points, stroke, fillColor);
		polygon.zIndex = zIndex;
		return polygon;
	}
}
