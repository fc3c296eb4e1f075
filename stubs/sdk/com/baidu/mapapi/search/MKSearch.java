package com.baidu.mapapi.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's MKSearch: walking routes as a straight line between the two
 * ends, and bus plans (one change at most) from a small table of stops and lines of its own. Places
 * typed by name are looked up among the stops, and for walking also among the campus buildings the
 * map shows (table Building of the app's ecampus.db). Answers reach the listener on the main thread.
 */
public class MKSearch {
	/** Error codes the callers test: 4 a name fits several stops, anything else not found. */
	private static final int ERROR_ROUTE_ADDR = 4;
	private static final int ERROR_RESULT_NOT_FOUND = 100;
	/** Bus speed in metres per second, and the wait for each bus in seconds. */
	private static final double BUS_SPEED = 5.5;
	private static final int BUS_WAIT = 300;
	/** At most this many bus plans are given. */
	private static final int MAX_PLANS = 5;

	private static final String[] STOPS = { "学校北门", "学校南门", "学校东门", "火车站", "汽车客运站",
			"市中心广场", "人民医院", "体育中心", "大学城", "高新区", "植物园", "商业街" };
	/** Latitude and longitude of each stop in microdegrees, in the order of STOPS. */
	private static final int[][] STOP_POINTS = { { 38005200, 114527700 }, { 37998900, 114527800 },
			{ 38002200, 114532600 }, { 38011500, 114489000 }, { 38020300, 114550200 },
			{ 38042800, 114514500 }, { 38030100, 114521900 }, { 38018600, 114535000 },
			{ 37990500, 114540300 }, { 38003000, 114580000 }, { 37985000, 114505000 },
			{ 38025000, 114505500 } };
	/** Each line runs both ways through its stops (indexes into STOPS). */
	private static final String[] LINES = { "1路", "5路", "16路", "30路", "72路" };
	private static final int[][] LINE_STOPS = { { 0, 6, 5, 11, 3 }, { 8, 1, 2, 7, 4 },
			{ 10, 1, 0, 7, 5 }, { 3, 10, 8, 9 }, { 11, 6, 7, 2, 9 } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		List<MKPlanNode> places = places(true);
		int s = start.pt != null ? 0 : find(places, start.name);
		int e = end.pt != null ? 0 : find(places, end.name);
		final int error = error(s, e);
		final MKWalkingRouteResult res = error != 0 ? null
				: new MKWalkingRouteResult(start.pt != null ? start : places.get(s), end.pt != null ? end : places.get(e));
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetWalkingRouteResult(res, error);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		List<MKPlanNode> stops = places(false);
		int s = find(stops, start.name), e = find(stops, end.name);
		int err = error(s, e);
		List<MKTransitRoutePlan> plans = err != 0 ? null : plans(s, e);
		if (plans != null && plans.isEmpty())
			err = ERROR_RESULT_NOT_FOUND;
		final int error = err;
		final MKTransitRouteResult res = error != 0 ? null : new MKTransitRouteResult(plans);
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onGetTransitRouteResult(res, error);
			}
		});
		return 0;
	}

	/** The stops, in the order of STOPS, then if asked the buildings of ecampus.db when it is there. */
	private List<MKPlanNode> places(boolean buildings) {
		List<MKPlanNode> places = new ArrayList<MKPlanNode>();
		for (int i = 0; i < STOPS.length; i++)
			places.add(node(STOPS[i], point(i)));
		File file = buildings ? manager.getContext().getDatabasePath("ecampus.db") : null;
		if (file != null && file.isFile()) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			try {
				Cursor c = db.rawQuery("SELECT name, lat, lon FROM Building", null);
				while (c.moveToNext())
					places.add(node(c.getString(0), new GeoPoint((int) (Double.parseDouble(c.getString(1)) * 1E6),
							(int) (Double.parseDouble(c.getString(2)) * 1E6))));
				c.close();
			} catch (SQLiteException e) {
				// no building table yet: the stops only
			} finally {
				db.close();
			}
		}
		return places;
	}

	/** The index of the one place the name fits (equal, or one containing the other); -1 none, -2 several. */
	private static int find(List<MKPlanNode> places, String name) {
		if (name == null || name.trim().length() == 0)
			return -1;
		name = name.trim();
		int found = -1;
		for (int i = 0; i < places.size(); i++) {
			String place = places.get(i).name;
			if (place.equals(name))
				return i;
			if (place.contains(name) || name.contains(place))
				found = found == -1 ? i : -2;
		}
		return found;
	}

	private static int error(int s, int e) {
		if (s == -2 || e == -2)
			return ERROR_ROUTE_ADDR;
		return s < 0 || e < 0 ? ERROR_RESULT_NOT_FOUND : 0;
	}

	private static MKPlanNode node(String name, GeoPoint pt) {
		MKPlanNode n = new MKPlanNode();
		n.name = name;
		n.pt = pt;
		return n;
	}

	private static GeoPoint point(int stop) {
		return new GeoPoint(STOP_POINTS[stop][0], STOP_POINTS[stop][1]);
	}

	/** Direct lines from s to e; only if there is none, the quickest change for each pair of lines. */
	private static List<MKTransitRoutePlan> plans(int s, int e) {
		List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
		for (int l = 0; l < LINES.length; l++) {
			MKLine ride = ride(l, s, e);
			if (ride != null)
				plans.add(new MKTransitRoutePlan(ride));
		}
		boolean direct = !plans.isEmpty();
		for (int l = 0; !direct && l < LINES.length; l++) {
			for (int m = 0; m < LINES.length; m++) {
				MKTransitRoutePlan best = null;
				for (int x : LINE_STOPS[l]) {
					MKLine first = ride(l, s, x), second = ride(m, x, e);
					if (m != l && first != null && second != null) {
						MKTransitRoutePlan plan = new MKTransitRoutePlan(first, second);
						if (best == null || plan.getTime() < best.getTime())
							best = plan;
					}
				}
				if (best != null)
					plans.add(best);
			}
		}
		Collections.sort(plans, new Comparator<MKTransitRoutePlan>() {
			public int compare(MKTransitRoutePlan a, MKTransitRoutePlan b) {
				return a.getTime() - b.getTime();
			}
		});
		return plans.size() > MAX_PLANS ? plans.subList(0, MAX_PLANS) : plans;
	}

	/** The ride on line l from stop a to stop b, or null if the line does not serve both. */
	private static MKLine ride(int l, int a, int b) {
		int i = indexOf(LINE_STOPS[l], a), j = indexOf(LINE_STOPS[l], b);
		if (i < 0 || j < 0 || i == j)
			return null;
		int metres = 0;
		for (int k = Math.min(i, j); k < Math.max(i, j); k++)
			metres += MKRoute.distance(point(LINE_STOPS[l][k]), point(LINE_STOPS[l][k + 1]));
		return new MKLine(LINES[l], poi(a), poi(b), Math.abs(j - i), (int) (metres / BUS_SPEED) + BUS_WAIT);
	}

	private static int indexOf(int[] stops, int stop) {
		for (int k = 0; k < stops.length; k++)
			if (stops[k] == stop)
				return k;
		return -1;
	}

	private static MKPoiInfo poi(int stop) {
		MKPoiInfo info = new MKPoiInfo();
		info.name = STOPS[stop];
		return info;
	}
}
