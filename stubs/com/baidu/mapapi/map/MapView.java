/*
 * Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap. It draws no tiles, only a
 * plain land colour with the map's overlays over it (polygons, lines, markers, by z-index), its zoom
 * buttons (a ZoomControls child, bottom right) and the info window shown. A tap (a touch that
 * barely moves) goes to BaiduMap.click.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private static final int LAND_COLOR = 0xFFF2EFE9;

	private final BaiduMap map;
	private float downX;
	private float downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		map = new BaiduMap(this);
		ZoomControls zoomControls = new ZoomControls(context);
		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + 1));
			}
		});
		zoomControls.setOnZoomOutClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom - 1));
			}
		});
		addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing runs in the background while shown, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background while shown, so there is nothing to pause. */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	void addInfoWindowView(View view) {
		addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.getInfoWindow();
		if (window != null && window.view.getParent() == this && window.position != null) {
			Point p = map.getProjection().toScreenLocation(window.position);
			int w = window.view.getMeasuredWidth();
			int h = window.view.getMeasuredHeight();
			int l = p.x - w / 2;
			int b = p.y + window.yOffset;
			window.view.layout(l, b - h, l + w, b);
		}
		map.laidOut();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(LAND_COLOR);
		map.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
				map.click(new Point((int) event.getX(), (int) event.getY()));
			}
			return true;
		default:
			return true;
		}
	}
}
