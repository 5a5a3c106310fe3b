/* Stand-in for the Baidu map SDK's MapPoi: a labelled place of the base map. The stand-in map draws no base-map labels, so none is ever clicked. */
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
