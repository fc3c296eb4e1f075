package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKSearchListener: the answers of MKSearch, on the main thread.
 */
public interface MKSearchListener {
	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetSuggestionResult(MKSuggestionResult res, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetShareUrlResult(MKShareUrlResult result, int type, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);
}
