/*
 * Stand-in for the Baidu map SDK's SuggestionSearch (a map server's type-ahead), answering from the
 * places file (see PlacesFile) on the main thread: the places whose name or address holds the text, in
 * the option's city (in every city when none is given); none is RESULT_NOT_FOUND. After destroy() no
 * answer is delivered.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PlacesFile;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
	private OnGetSuggestionResultListener listener;

	private SuggestionSearch() {
	}

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		boolean anyCity = option.city == null || option.city.trim().isEmpty();
		List<SuggestionResult.SuggestionInfo> found = new ArrayList<SuggestionResult.SuggestionInfo>();
		for (PlacesFile.Place place : PlacesFile.load()) {
			if (place.matches(option.keyword) && (anyCity || place.inCity(option.city))) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = place.name;
				info.city = place.city;
				info.district = place.district;
				found.add(info);
			}
		}
		final SuggestionResult result = new SuggestionResult();
		if (found.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.allSuggestions = found;
		}
		PlacesFile.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
