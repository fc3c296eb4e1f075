/*
 * Holds one exam countdown entry (id, name, date and place) with getters, setters and a comparison
 * helper.
 */
package com.fendavex.ecampus.model;

import java.util.Date;

/**
 * 考试倒计时
 */
public class TimerModel {
	private int id;
	private String timerName;//考试名称
	private Date endDate;//考试日期
	private String address;//考试地点
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTimerName() {
		return timerName;
	}
	public void setTimerName(String timerName) {
		this.timerName = timerName;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * 名称和日期都相同即为同一个考试
	 */
	public boolean isEqual(TimerModel a, TimerModel b) {
		// Compares names with equals and dates by millisecond value, ignoring id and address. Both
		// arguments need non-null names and dates, and the instance it is called on is not
		// consulted.
		return a.getTimerName().equals(b.getTimerName())
				&& a.getEndDate().getTime() == b.getEndDate().getTime();
	}
}
