/* Stand-in for the Baidu map SDK's PoiDetailSearchOption: asks for the details of the place with a uid. */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {
	String poiUid;

	public PoiDetailSearchOption poiUid(String poiUid) {
		this.poiUid = poiUid;
		return this;
	}
}
