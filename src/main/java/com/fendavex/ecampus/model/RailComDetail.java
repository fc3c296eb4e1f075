/*
 * Holds the month's broadband usage as three display strings: upload, download and online time.
 */
package com.fendavex.ecampus.model;

/**
 * 铁通宽带的本月用量
 */
public class RailComDetail {
	private String outFlow;//上行流量(G)
	private String inFlow;//下行流量(G)
	private String timeLength;//上网时长,如"12小时30分"
	public String getOutFlow() {
		return outFlow;
	}
	public String getInFlow() {
		return inFlow;
	}
	public String getTimeLength() {
		return timeLength;
	}
}
