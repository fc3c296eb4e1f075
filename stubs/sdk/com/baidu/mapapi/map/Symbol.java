package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Symbol: holds the colour type of map texts.
 */
public class Symbol {

	public class Color {
		public int alpha;
		public int red;
		public int green;
		public int blue;
	}
}
