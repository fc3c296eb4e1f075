package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu search SDK's MKPlanNode: a route end given by a place name or a map point.
 */
public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
