/*
 * Holds one free classroom's name, read through a getter.
 */
package com.fendavex.ecampus.model;

/**
 * 空闲教室
 */
public class Troom {
	private String name;//教室名,如A101
	public String getName() {
		return name;
	}
}
