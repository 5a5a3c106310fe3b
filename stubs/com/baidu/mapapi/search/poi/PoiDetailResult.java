/* Stand-in for the Baidu map SDK's PoiDetailResult: the answer to a detail search; NO_ERROR when the uid is a known place. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
