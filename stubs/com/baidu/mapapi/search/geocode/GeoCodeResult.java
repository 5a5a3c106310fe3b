/* Stand-in for the Baidu map SDK's GeoCodeResult: the answer type of a forward geocoding, which the app never asks for. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
