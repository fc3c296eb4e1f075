/*
 * Keeps a static reference to the running Application and holds the map manager field. A nested
 * listener logs map network and permission errors.
 */
package com.fendavex.ecampus.ui;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class MyApplication extends Application {

	private static MyApplication instance;

	// 百度地图管理器, 由地图界面在第一次使用时创建
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 百度地图的网络和授权出错时记录日志
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only nonzero codes are logged; a code of zero passes silently.
			if (iError != 0)
				Log.e("MyApplication", "地图网络出错: " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0)
				Log.e("MyApplication", "地图授权失败: " + iError);
		}
	}
}
