/*
 * Pairs a week number with a weekday, both kept as Strings that are null until set.
 */
package com.fendavex.ecampus.model;

public class Tweek {
	   private String weekNumber;
	   private String weekday;
	public String getWeekNumber() {
		return weekNumber;
	}
	public void setWeekNumber(String weekNumber) {
		this.weekNumber = weekNumber;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
   
}
