/*
 * Holds rating figures: average is a string, while max, min and numRaters are ints that default to
 * 0 until set. Each setter stores its value as given.
 */
package com.fendavex.ecampus.model;

public class Rating {
	private String average;
	private int max;
	private int min;
	private int numRaters;

	public String getAverage() {
		return average;
	}

	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public int getNumRaters() {
		return numRaters;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setNumRaters(int numRaters) {
		this.numRaters = numRaters;
	}
}
