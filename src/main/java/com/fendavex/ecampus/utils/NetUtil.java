/*
 * Reports whether the system has an active network that is connected, asking the
 * ConnectivityManager through the MyApplication instance. Having no active network counts as
 * false.
 */
package com.fendavex.ecampus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fendavex.ecampus.ui.MyApplication;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isNetUseful() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
