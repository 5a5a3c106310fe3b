/* Stand-in for the Baidu map SDK's Marker: an icon drawn at a point, its anchor on the point; a tap on the icon is a marker click. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng position;
	private final BitmapDescriptor icon;
	private final float anchorX;
	private final float anchorY;

	Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY) {
		this.position = position;
		this.icon = icon;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public LatLng getPosition() {
		return position;
	}

	/** Where the icon lies on the view, or null when it has no picture. */
	Rect bounds(Projection projection, Context context) {
		Bitmap bitmap = icon == null ? null : icon.getBitmap(context);
		if (bitmap == null || position == null) {
			return null;
		}
		Point p = projection.toScreenLocation(position);
		int left = Math.round(p.x - anchorX * bitmap.getWidth());
		int top = Math.round(p.y - anchorY * bitmap.getHeight());
		return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
	}

	@Override
	void draw(Canvas canvas, Projection projection, Context context) {
		Rect r = bounds(projection, context);
		if (r != null) {
			canvas.drawBitmap(icon.getBitmap(context), r.left, r.top, null);
		}
	}
}
