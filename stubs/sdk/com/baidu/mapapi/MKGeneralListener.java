package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's MKGeneralListener: network and key state reports of the map
 * manager.
 */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
