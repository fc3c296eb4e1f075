package com.baidu.mapapi.search;

import java.util.Collections;

/**
 * Stand-in for the Baidu search SDK's MKWalkingRouteResult: the one walking plan between two points.
 */
public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKPlanNode start, MKPlanNode end) {
		this.start = start;
		this.plan = new MKRoutePlan(new MKRoute(start.pt, end.pt));
	}

	public MKRoutePlan getPlan(int index) {
		return Collections.singletonList(plan).get(index);
	}

	/** The start, with its point also when it was given by name. */
	public MKPlanNode getStart() {
		return start;
	}
}
