/* Stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay that BaiduMap.addOverlay draws. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay newOverlay();
}
