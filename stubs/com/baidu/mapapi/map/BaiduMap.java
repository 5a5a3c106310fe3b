/*
 * Stand-in for the Baidu map SDK's BaiduMap (the map behind a MapView): keeps the map's status (centre
 * and zoom), its type, the overlays added to it in a list, the info window shown and the UI settings,
 * and calls the app's listeners: the loaded callback once the view is first laid out, and the marker
 * or map click listener on a tap (MapView's touch handling calls click(Point), which a test may call
 * too). The map starts over Beijing at zoom 12.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private InfoWindow infoWindow;
	private boolean loaded;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.apply(status, view.getWidth(), view.getHeight());
		view.requestLayout();
		view.invalidate();
	}

	/** Moves at once: the stand-in draws no frames in between. */
	public void animateMapStatus(MapStatusUpdate update, int durationMs) {
		setMapStatus(update);
	}

	MapStatus getMapStatus() {
		return status;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		overlay.map = this;
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
		view.invalidate();
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay overlay : overlays) {
			overlay.map = null;
		}
		overlays.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.addInfoWindowView(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.mapClickListener = listener;
	}

	/**
	 * The stand-in loads at its first layout, sooner than a real map; a callback set after that is
	 * called at once (on the main thread), as it would have been on a real map still loading.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		this.loadedCallback = callback;
		if (loaded) {
			postLoaded();
		}
	}

	/** The map view drawn into a bitmap of its size, handed over on the main thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
						Bitmap.Config.ARGB_8888);
				view.draw(new Canvas(bitmap));
				callback.onSnapshotReady(bitmap);
			}
		});
	}

	/**
	 * A tap at a point of the view: the topmost marker whose icon holds the point gets the marker
	 * click listener, else the map click listener gets the point's position.
	 */
	public void click(Point point) {
		Projection projection = getProjection();
		List<Overlay> drawn = drawOrder();
		for (int i = drawn.size() - 1; i >= 0; i--) {
			if (drawn.get(i) instanceof Marker) {
				Marker marker = (Marker) drawn.get(i);
				Rect r = marker.bounds(projection, view.getContext());
				if (r != null && r.contains(point.x, point.y)) {
					if (markerClickListener != null) {
						markerClickListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(projection.fromScreenLocation(point));
		}
	}

	void draw(Canvas canvas) {
		Projection projection = getProjection();
		for (Overlay overlay : drawOrder()) {
			overlay.draw(canvas, projection, view.getContext());
		}
	}

	/** Called on every layout; the first one with a size is when the map has loaded. */
	void laidOut() {
		if (loaded || view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		loaded = true;
		postLoaded();
	}

	private void postLoaded() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (loadedCallback != null) {
					loadedCallback.onMapLoaded();
				}
			}
		});
	}

	private List<Overlay> drawOrder() {
		List<Overlay> sorted = new ArrayList<Overlay>(overlays);
		Collections.sort(sorted, new Comparator<Overlay>() {
			@Override
			public int compare(Overlay a, Overlay b) {
				return Integer.compare(a.zIndex, b.zIndex);
			}
		});
		return sorted;
	}
}
