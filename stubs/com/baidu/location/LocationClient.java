/*
 * Stand-in for the Baidu location SDK's LocationClient (the device's position).
 * Once started it delivers a fix to its registered listeners on the main thread, at once and then
 * every scan span (a span below 1000 ms locates once), until stop(). The fix is the one the system
 * property "sportsland.location" gives, as "latitude,longitude,city,address" in gcj02 coordinates
 * (converted to bd09ll when the option's coordinate type is "bd09ll"; city and address only when the
 * option asks for an address). With the property unset the fix has no position, as on a device
 * without one.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one extra fix; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
		return 0;
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = locate();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private BDLocation locate() {
		String setting = System.getProperty("sportsland.location");
		if (setting == null || setting.trim().isEmpty()) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null, null);
		}
		String[] parts = setting.split(",", 4);
		if (parts.length < 2) {
			throw new IllegalArgumentException(
					"sportsland.location must be \"latitude,longitude,city,address\": " + setting);
		}
		LatLng point = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		if ("bd09ll".equals(option.coorType)) {
			point = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(point).convert();
		}
		String city = null;
		String address = null;
		if (option.isNeedAddress) {
			city = parts.length > 2 ? parts[2].trim() : "";
			address = parts.length > 3 ? parts[3].trim() : "";
		}
		return new BDLocation(point.latitude, point.longitude, city, address);
	}
}
