/*
 * Stand-in for the Baidu map SDK's Projection: maps points to the map view's pixels and back for the
 * map's current status (Web Mercator, 256-pixel tiles: the whole world is 256 * 2^zoom pixels wide,
 * the status's target at the view's centre).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	static final double TILE_SIZE = 256;

	private final MapStatus status;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		double scale = worldSize();
		double x = (worldX(point.longitude) - worldX(status.target.longitude)) * scale + width / 2.0;
		double y = (worldY(point.latitude) - worldY(status.target.latitude)) * scale + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		double scale = worldSize();
		double x = worldX(status.target.longitude) + (point.x - width / 2.0) / scale;
		double y = worldY(status.target.latitude) + (point.y - height / 2.0) / scale;
		return new LatLng(latitude(y), longitude(x));
	}

	private double worldSize() {
		return TILE_SIZE * Math.pow(2, status.zoom);
	}

	/** Longitude as a fraction of the world's width, 0 at 180°W. */
	static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Latitude as a Mercator fraction of the world's height, 0 at the top. */
	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	static double longitude(double worldX) {
		return worldX * 360 - 180;
	}

	static double latitude(double worldY) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
	}
}
