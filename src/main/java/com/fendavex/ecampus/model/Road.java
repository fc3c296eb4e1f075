/*
 * Holds a road name and its map position, with both coordinates stored as strings.
 */
package com.fendavex.ecampus.model;

/**
 * 地图上的一条路名及其位置
 */
public class Road {
	private String name;
	private String lat;//纬度
	private String lon;//经度
	public String getName() {
		return name;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
}
