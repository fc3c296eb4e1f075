package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's ItemizedOverlay: draws a marker for each item (its own drawable,
 * the default one, or a plain dot) standing on the item's point; the MapView passes a tap on a
 * marker to onTap(index).
 */
public class ItemizedOverlay extends Overlay {
	/** Size in pixels of a marker whose drawable has no size of its own. */
	private static final int MARKER_SIZE = 32;
	private final Drawable defaultMarker;
	private final ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		paint.setColor(0xFFD03030);
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public ArrayList<OverlayItem> getAllItem() {
		return items;
	}

	public OverlayItem getItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint pt, MapView mapView) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (OverlayItem item : items) {
			Rect r = bounds(item, mapView);
			Drawable d = item.marker != null ? item.marker : defaultMarker;
			if (d != null) {
				d.setBounds(r);
				d.draw(canvas);
			} else {
				canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), MARKER_SIZE / 4f, paint);
			}
		}
	}

	/** The item whose marker holds the pixel and stands nearest to it, or -1. */
	int hit(float x, float y, MapView mapView) {
		int found = -1;
		double best = Double.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Rect r = bounds(items.get(i), mapView);
			double d = Math.hypot(r.exactCenterX() - x, r.exactCenterY() - y);
			if (r.contains((int) x, (int) y) && d < best) {
				found = i;
				best = d;
			}
		}
		return found;
	}

	/** The marker's rectangle, its bottom centre on the item's point. */
	private Rect bounds(OverlayItem item, MapView mapView) {
		Drawable d = item.marker != null ? item.marker : defaultMarker;
		int w = d == null || d.getIntrinsicWidth() <= 0 ? MARKER_SIZE : d.getIntrinsicWidth();
		int h = d == null || d.getIntrinsicHeight() <= 0 ? MARKER_SIZE : d.getIntrinsicHeight();
		PointF p = mapView.toPixels(item.g);
		int x = Math.round(p.x), y = Math.round(p.y);
		return new Rect(x - w / 2, y - h, x + w / 2, y);
	}
}
