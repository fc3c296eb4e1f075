/*
 * Holds one campus building shown as a map marker: numeric id, name, description, what the
 * building contains, and its position. Latitude and longitude are kept as strings rather than
 * numbers, each with a plain getter and setter.
 */
package com.fendavex.ecampus.model;

/**
 * 校园建筑物，地图上的一个标记。lat、lon是十进制度数的字符串。
 */
public class Building {
	private int id;
	private String name;
	private String detail;// 简介
	private String inside;// 楼内有什么
	private String lat;
	private String lon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getInside() {
		return inside;
	}

	public void setInside(String inside) {
		this.inside = inside;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
