/* Stand-in for the Baidu map SDK's Polyline: a line through points, 5 pixels wide, in its colour. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

final class Polyline extends Overlay {
	private final List<LatLng> points;
	private final int color;

	Polyline(List<LatLng> points, int color) {
		this.points = points;
		this.color = color;
	}

	@Override
	void draw(Canvas canvas, Projection projection, Context context) {
		Path path = Polygon.path(points, projection, false);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(color);
		canvas.drawPath(path, paint);
	}
}
