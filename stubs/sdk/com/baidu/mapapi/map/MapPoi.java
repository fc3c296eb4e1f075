package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MapPoi: a place printed on the map tiles. The stand-in map has
 * no tiles, so none is ever reported.
 */
public class MapPoi {
	public GeoPoint geoPt;
}
