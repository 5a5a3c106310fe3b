/*
 * Stand-in for the Baidu map SDK's PoiSearch (a map server's place search), answering from the places
 * file (see PlacesFile) on the main thread. In a city: the places whose name or address holds the
 * keyword in that city; if there are none but other cities have some, AMBIGUOUS_KEYWORD with those
 * cities. Nearby: the matching places within the radius, nearest first. Detail: the place with the uid.
 * Nothing found is RESULT_NOT_FOUND. After destroy() no answer is delivered.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlacesFile;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> inCity = new ArrayList<PoiInfo>();
		Map<String, CityInfo> otherCities = new LinkedHashMap<String, CityInfo>();
		for (PlacesFile.Place place : PlacesFile.load()) {
			if (!place.matches(option.keyword)) {
				continue;
			}
			if (place.inCity(option.city)) {
				inCity.add(place.toPoiInfo());
			} else if (place.city != null && !otherCities.containsKey(place.city)) {
				CityInfo city = new CityInfo();
				city.city = place.city;
				otherCities.put(place.city, city);
			}
		}
		PoiResult result = new PoiResult();
		List<PoiInfo> page = PlacesFile.page(inCity, option.pageNum, option.pageCapacity);
		if (!page.isEmpty()) {
			result.allPoi = page;
		} else if (inCity.isEmpty() && !otherCities.isEmpty()) {
			result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
			result.suggestCityList = new ArrayList<CityInfo>(otherCities.values());
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		answer(result);
		return true;
	}

	public boolean searchNearby(final PoiNearbySearchOption option) {
		List<PlacesFile.Place> near = new ArrayList<PlacesFile.Place>();
		if (option.location != null) {
			for (PlacesFile.Place place : PlacesFile.load()) {
				if (place.matches(option.keyword)
						&& DistanceUtil.getDistance(option.location, place.location) <= option.radius) {
					near.add(place);
				}
			}
		}
		Collections.sort(near, new Comparator<PlacesFile.Place>() {
			@Override
			public int compare(PlacesFile.Place a, PlacesFile.Place b) {
				return Double.compare(DistanceUtil.getDistance(option.location, a.location),
						DistanceUtil.getDistance(option.location, b.location));
			}
		});
		PoiResult result = new PoiResult();
		List<PoiInfo> page = new ArrayList<PoiInfo>();
		for (PlacesFile.Place place : PlacesFile.page(near, option.pageNum, option.pageCapacity)) {
			page.add(place.toPoiInfo());
		}
		if (page.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.allPoi = page;
		}
		answer(result);
		return true;
	}

	public boolean searchPoiDetail(PoiDetailSearchOption option) {
		final PoiDetailResult result = new PoiDetailResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (PlacesFile.Place place : PlacesFile.load()) {
			if (place.uid != null && place.uid.equals(option.poiUid)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				break;
			}
		}
		PlacesFile.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiDetailResult(result);
				}
			}
		});
		return true;
	}

	private void answer(final PoiResult result) {
		PlacesFile.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
