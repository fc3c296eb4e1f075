package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKPoiInfo: a named place, here a bus stop.
 */
public class MKPoiInfo {
	public String name;
}
