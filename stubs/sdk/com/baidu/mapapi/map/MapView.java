package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu map SDK's MapView (a renderer with no map tiles): keeps centre, zoom and
 * overlays, draws them on a plain background, and turns a tap into onTap(index) of the marker under
 * it or else MKMapTouchListener.onMapClick.
 */
public class MapView extends View {
	static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;
	private boolean satellite;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
	private MKMapTouchListener touchListener;
	private MKMapViewListener viewListener;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public MapController getController() {
		return controller;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		refresh();
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Redraws; callers may call it from any thread. */
	public void refresh() {
		postInvalidate();
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("map_lat", center.getLatitudeE6());
		outState.putInt("map_lon", center.getLongitudeE6());
		outState.putFloat("map_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle state) {
		if (state.containsKey("map_zoom")) {
			center = new GeoPoint(state.getInt("map_lat"), state.getInt("map_lon"));
			zoom = state.getFloat("map_zoom");
			refresh();
		}
	}

	void moveFinished() {
		if (viewListener != null)
			viewListener.onMapMoveFinish();
	}

	/** Pixels per microdegree of longitude: about 2 m a pixel at zoom 17. */
	private double scale() {
		return Math.pow(2, zoom - 1) * 256 / 360 / 1E6;
	}

	/** Latitude is stretched by 1/cos(latitude), as on a Mercator map near the centre. */
	PointF toPixels(GeoPoint p) {
		double s = scale(), k = 1 / Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6));
		return new PointF((float) (getWidth() / 2.0 + (p.getLongitudeE6() - center.getLongitudeE6()) * s),
				(float) (getHeight() / 2.0 - (p.getLatitudeE6() - center.getLatitudeE6()) * s * k));
	}

	GeoPoint fromPixels(float x, float y) {
		double s = scale(), k = 1 / Math.cos(Math.toRadians(center.getLatitudeE6() / 1E6));
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / (s * k)),
				(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / s));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? 0xFF4A5A48 : 0xFFF2EFE6);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_UP)
			tap(e.getX(), e.getY());
		return true;
	}

	/** The topmost marker under the pixel gets the tap; if none takes it, the touch listener does. */
	private void tap(float x, float y) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i) instanceof ItemizedOverlay) {
				ItemizedOverlay items = (ItemizedOverlay) overlays.get(i);
				int index = items.hit(x, y, this);
				if (index >= 0 && items.onTap(index))
					return;
			}
		}
		if (touchListener != null)
			touchListener.onMapClick(fromPixels(x, y));
	}
}
