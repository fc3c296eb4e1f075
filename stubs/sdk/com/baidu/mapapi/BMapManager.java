package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager: the map and search stand-ins need no engine, key or
 * network, so init only succeeds. It keeps the context, where the search stand-in finds the campus
 * buildings the map shows.
 */
public class BMapManager {
	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}

	public Context getContext() {
		return context;
	}
}
