package com.baidu.mapapi.search;

import java.util.Collections;

/**
 * Stand-in for the Baidu search SDK's MKRoutePlan: one walking plan, made of one route.
 */
public class MKRoutePlan {
	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return Collections.singletonList(route).get(index);
	}
}
