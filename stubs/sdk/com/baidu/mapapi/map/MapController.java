package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MapController: moves and zooms the stand-in MapView.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
	}

	public void setZoom(float zoom) {
		mapView.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
		mapView.refresh();
	}

	public void zoomIn() {
		setZoom(mapView.zoom + 1);
		mapView.moveFinished();
	}

	public void zoomOut() {
		setZoom(mapView.zoom - 1);
		mapView.moveFinished();
	}

	/**
	 * Jumps to the point at once in this stub, unlike the SDK, which animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
