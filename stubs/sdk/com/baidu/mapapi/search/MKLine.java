package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKLine: one bus ride of a transit plan, from the stop where one
 * gets on to the stop where one gets off.
 */
public class MKLine {
	private final String title;
	private final MKPoiInfo getOn, getOff;
	private final int viaStops;
	/** Riding time in seconds, waiting included. */
	final int time;

	MKLine(String title, MKPoiInfo getOn, MKPoiInfo getOff, int viaStops, int time) {
		this.title = title;
		this.getOn = getOn;
		this.getOff = getOff;
		this.viaStops = viaStops;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public MKPoiInfo getGetOnStop() {
		return getOn;
	}

	public MKPoiInfo getGetOffStop() {
		return getOff;
	}

	/** Stops passed from getting on to getting off, the last one included. */
	public int getNumViaStops() {
		return viaStops;
	}
}
