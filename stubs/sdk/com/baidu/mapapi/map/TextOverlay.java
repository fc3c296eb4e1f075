package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's TextOverlay: writes its texts on the map at their points.
 */
public class TextOverlay extends Overlay {
	private final List<TextItem> texts = new ArrayList<TextItem>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TextOverlay(MapView mapView) {
	}

	public void addText(TextItem item) {
		texts.add(item);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (TextItem item : texts) {
			PointF p = mapView.toPixels(item.pt);
			Symbol.Color c = item.fontColor;
			paint.setColor(c == null ? Color.BLACK : Color.argb(c.alpha, c.red, c.green, c.blue));
			paint.setTextSize(item.fontSize);
			// Draws at the point and ignores item.align, unlike the Baidu SDK, which uses it to
			// place the text.
			canvas.drawText(item.text, p.x, p.y, paint);
		}
	}
}
