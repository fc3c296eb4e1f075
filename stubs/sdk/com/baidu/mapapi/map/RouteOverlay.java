package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.search.MKRoute;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu map SDK's RouteOverlay: draws each route as a line through its points, with a dot at each point.
 */
public class RouteOverlay extends Overlay {
	public ArrayList<MKRoute> mRoute = new ArrayList<MKRoute>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RouteOverlay(Activity activity, MapView mapView) {
		paint.setColor(0xFF2F6FD0);
		paint.setStrokeWidth(6);
	}

	public void setData(MKRoute route) {
		mRoute.add(route);
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (MKRoute route : mRoute) {
			Path path = new Path();
			for (int i = 0; i < route.getPoints().size(); i++) {
				PointF p = mapView.toPixels(route.getPoints().get(i));
				if (i == 0)
					path.moveTo(p.x, p.y);
				else
					path.lineTo(p.x, p.y);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(p.x, p.y, 10, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
		}
	}
}
