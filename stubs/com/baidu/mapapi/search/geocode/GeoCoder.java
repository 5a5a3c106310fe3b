/*
 * Stand-in for the Baidu map SDK's GeoCoder (a map server's reverse geocoding), answering from the
 * places file (see PlacesFile) on the main thread: a point's address is that of the nearest known place
 * within 50 km of it; with none that near, RESULT_NOT_FOUND. After destroy() no answer is delivered.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlacesFile;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
	private static final double MAX_DISTANCE = 50000;

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		PlacesFile.Place nearest = null;
		double nearestDistance = MAX_DISTANCE;
		if (option.location != null) {
			for (PlacesFile.Place place : PlacesFile.load()) {
				double d = DistanceUtil.getDistance(option.location, place.location);
				if (d <= nearestDistance) {
					nearest = place;
					nearestDistance = d;
				}
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		if (nearest == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.address = nearest.address;
			ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
			detail.province = nearest.province;
			detail.city = nearest.city;
			detail.district = nearest.district;
			detail.street = nearest.street;
			detail.streetNumber = nearest.streetNumber;
			result.addressDetail = detail;
		}
		PlacesFile.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
