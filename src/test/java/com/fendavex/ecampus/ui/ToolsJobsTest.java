/*
 * Drives the app's screens and checks bus search, the campus map, the phone book, the exam
 * countdown and the school calendar. Each screen is reached the way a user reaches it: open clicks
 * a view, and started builds whichever activity the last started Intent names. setUp empties the
 * favourites file, the static favourites field and the TimerModel table, so every test starts with
 * no saved numbers or exams. Results that arrive later, such as bus plans, map overlays and
 * routes, are waited for through Backend.await with a condition.
 */
package com.fendavex.ecampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fendavex.ecampus.Backend;
import com.fendavex.ecampus.model.HashBean;
import com.fendavex.ecampus.model.TimerModel;
import com.fendavex.ecampus.utils.TelNumberUtil;

import net.tsz.afinal.FinalDb;

/** Tools (bus routes, phone book, exam countdown, school calendar), campus map, feedback and update check. */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {
	/** The 16th building of ecampus.db, 图书馆, and the 37th, 东门 (decimal degrees times 1E6). */
	private static final int[] LIBRARY = { 38003263, 114527723 }, EAST_GATE = { 38002185, 114537527 };

	/**
	 * Main screen, rebuilt in each setUp; every test starts its screens from it.
	 */
	private MainActivity home;

	@BeforeClass
	public static void server() throws Exception {
		Backend.start();
	}

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "schooltelphone.dat").delete();
		// Static state outlives the test that set it, so this is cleared before the book is opened
		// again.
		SearchSchoolNumActivity.collection = null;
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Empties the countdown table so that list counts start at zero, as
		// examCountdownAddsACustomExamAndDeletesIt expects.
		FinalDb.create(home, "ecampus.db").deleteAll(TimerModel.class);
	}

	// ---- bus route search
	@Test
	public void busRouteSearchShowsOnePlanPerRow() throws Exception {
		// The explicit type argument is needed because the call is chained with get(), where the
		// assignment target cannot drive inference.
		SearchBusLineActivity bus = this.<SearchBusLineActivity> open(tools(), R.id.ulities_busline).get();
		TextView from = bus.findViewById(R.id.atcTextView_from), to = bus.findViewById(R.id.atcTextView_to);
		ListView list = bus.findViewById(R.id.listView_busline);
		View search = bus.findViewById(R.id.btn_searchbus);

		// Only the end is filled in, so the search stops at the empty-field toast.
		to.setText("高新区");
		search.performClick();
		assertEquals("起点或终点不能为空！", ShadowToast.getTextOfLatestToast());

		from.setText("学校北门");
		shadowOf(bus).setCurrentFocus(from); // the field typed in has the focus
		search.performClick();
		// The plans arrive later, so the loop below must not start until the list has rows.
		Backend.await(() -> list.getAdapter().getCount() > 0);
		// no line serves both stops, so each plan rides one line and changes to another
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			assertTrue((String) list.getAdapter().getItem(i), ((String) list.getAdapter().getItem(i)).matches(
					"\\[预计耗时：(\\d+ 小时 )?\\d+分钟\\]\n\n乘坐：\\S+路\n从学校北门上车，在\\S+下车\n\\[途经 \\d+ 站\\]"
							+ "\n换乘：\\S+路\n从\\S+上车，在高新区下车\n\\[途经 \\d+ 站\\]"));
		// With plans found, the notice view is hidden.
		assertEquals(View.GONE, bus.findViewById(R.id.tv_search_bus_notice).getVisibility());

		to.setText("月亮湾");
		search.performClick();
		// A destination no plan reaches empties the list and raises the not-found toast.
		Backend.await(() -> list.getAdapter().getCount() == 0);
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
	}

	// ---- campus map
	@Test
	public void campusMapShowsBuildingsZoomsAndDrawsWalkingRoutes() throws Exception {
		home.findViewById(R.id.btn_main_map).performClick();
		BaiduMapActivity mapScreen = this.<BaiduMapActivity> started(home).get();
		MapView map = mapScreen.findViewById(R.id.bmapsView);
		Backend.await(() -> !map.getOverlays().isEmpty());
		// The building markers are the first overlay; getAllItem and listBuilding both hold one
		// entry per building, 50 each.
		BaiduMapActivity.MyOverlay markers = (BaiduMapActivity.MyOverlay) map.getOverlays().get(0);
		assertEquals(50, markers.getAllItem().size());
		assertEquals(50, mapScreen.listBuilding.size());
		// Item 15 is the 16th building, so it must stand at the LIBRARY coordinates.
		assertAt(LIBRARY, markers.getItem(15).g);

		// onTap is called directly with the item index, so the dialog checks do not depend on
		// marker pixels.
		markers.onTap(15);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("图书馆", text(info, R.id.tv_dialog_building_name));
		assertEquals("校图书馆，八层，藏书二百余万册。", text(info, R.id.tv_dialog_building_detail));
		assertEquals("借还书处、阅览室、电子阅览室、自习座位", text(info, R.id.tv_dialog_building_inside));
		info.findViewById(R.id.btn_dialog_building_close).performClick();
		assertFalse(info.isShowing());

		Button in = mapScreen.findViewById(R.id.btn_map_zoomin), out = mapScreen.findViewById(R.id.btn_map_zoomout);
		// Each zoom button's text color tells whether it can still act: gray at its limit, black
		// otherwise.
		int gray = mapScreen.getResources().getColor(R.color.gray), black = mapScreen.getResources().getColor(R.color.black);
		for (int i = 0; i < 3; i++)
			in.performClick();
		assertEquals(gray, in.getCurrentTextColor());
		assertEquals(black, out.getCurrentTextColor());
		// One click more out than in; the checks below expect zoom 16 with only the zoom-out
		// button gray.
		for (int i = 0; i < 4; i++)
			out.performClick();
		assertEquals(16f, map.getZoomLevel(), 0);
		assertEquals(black, in.getCurrentTextColor());
		assertEquals(gray, out.getCurrentTextColor());

		// a walking route between two buildings typed by name
		mapScreen.findViewById(R.id.btn_map_route).performClick();
		Dialog route = ShadowDialog.getLatestDialog();
		route.findViewById(R.id.btn_pick_point_search).performClick();
		// Searching with no start gives this toast; after the start is set, the missing end gives
		// the next one.
		assertEquals("请设置起点", ShadowToast.getTextOfLatestToast());
		((EditText) route.findViewById(R.id.et_pick_point_start)).setText("图书馆");
		route.findViewById(R.id.btn_pick_point_search).performClick();
		assertEquals("请设置终点", ShadowToast.getTextOfLatestToast());
		((EditText) route.findViewById(R.id.et_pick_point_end)).setText("东门");
		route.findViewById(R.id.btn_pick_point_search).performClick();
		// Passing null means any single-route overlay counts; the route's first point is the
		// library and its second the east gate.
		List<GeoPoint> line = awaitRoute(map, null);
		assertAt(LIBRARY, line.get(0));
		assertAt(EAST_GATE, line.get(1));

		// the start picked on the map, the end typed
		mapScreen.findViewById(R.id.btn_map_route).performClick();
		route.findViewById(R.id.tv_pick_point_start).performClick();
		assertFalse(route.isShowing());
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at pixel (10, 10) make one tap.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(route.isShowing());
		assertEquals("地图上的点", text(route, R.id.et_pick_point_start));
		((EditText) route.findViewById(R.id.et_pick_point_end)).setText("图书馆");
		route.findViewById(R.id.btn_pick_point_search).performClick();
		// The previous point list is passed so the first route, still on the map, is skipped.
		line = awaitRoute(map, line);
		// The start is the tapped map point, so its longitude must differ from the library's.
		assertNotEquals(LIBRARY[1], line.get(0).getLongitudeE6());
		assertAt(LIBRARY, line.get(1));
	}

	// ---- phone book
	@Test
	public void phoneBookListsDepartmentsSavesFavouritesAndCalls() throws Exception {
		ActivityController<SearchSchoolNumActivity> book = open(tools(), R.id.ulities_calls);
		ListView departments = book.get().findViewById(R.id.searchschoolnumber_list);
		// 49 departments; the first row reads 保卫(部)处.
		assertEquals(49, departments.getAdapter().getCount());
		assertEquals("保卫(部)处", ((TextView) departments.getAdapter().getView(0, null, departments)).getText().toString());
		// the side index: 'J' goes to the first department filed under j, 纪检委
		View side = book.get().findViewById(R.id.sideBar);
		// The side bar is split into 26 equal letter slots; 9.5/26 of its height is the middle of
		// slot 9, counting from 0, which is 'J'.
		side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() * 9.5f / 26, 0));
		// Runs the posted scroll so that getFirstVisiblePosition reflects the jump.
		ShadowLooper.idleMainLooper();
		// The row's string has one character before the department name, which substring(1) drops.
		assertEquals("纪检委", departments.getAdapter().getItem(departments.getFirstVisiblePosition()).toString().substring(1));

		ActivityController<SchoolNumberActivity> numbers = firstDepartment(book.get());
		assertEquals("保卫(部)处", text(numbers.get(), R.id.tv_title_name));
		ListView list = numbers.get().findViewById(R.id.ListView0100);
		// Row 1 of the four numbers is the one ticked as a favourite below.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("值班室", text(row, R.id.mview111));
		assertEquals("0311-80782102", text(row, R.id.mview222));
		row.findViewById(R.id.cb_collection).performClick();
		// The number screen is closed through its lifecycle before the book's favourites list is
		// read.
		numbers.pause().stop().destroy();

		View header = book.get().findViewById(R.id.tv_telcollection);
		header.performClick();
		ListView saved = book.get().findViewById(R.id.lv_telcollection);
		assertEquals(View.VISIBLE, saved.getVisibility());
		assertEquals(1, saved.getAdapter().getCount());
		View savedRow = saved.getAdapter().getView(0, null, saved);
		// A saved row is labelled with the name followed by its department in brackets.
		assertEquals("值班室(保卫(部)处)", text(savedRow, R.id.mview111));

		savedRow.findViewById(R.id.iv_callingto).performClick();
		// The call icon starts SchoolNumberDialog, which shows the number; OK then starts an
		// ACTION_CALL with a tel: URI and finishes the dialog.
		ActivityController<SchoolNumberDialog> call = started(book.get());
		assertEquals("0311-80782102", text(call.get(), R.id.schoolnumber_dialog_tv));
		call.get().findViewById(R.id.schoolnumber_dialog_ok).performClick();
		Intent dial = shadowOf(call.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0311-80782102", dial.getDataString());
		assertTrue(call.get().isFinishing());

		((CheckBox) savedRow.findViewById(R.id.cb_collection)).setChecked(false);
		// Unticking on the favourites list removes the row from its adapter at once.
		assertEquals(0, saved.getAdapter().getCount());
	}

	// ---- exam countdown
	@Test
	public void examCountdownAddsACustomExamAndDeletesIt() throws Exception {
		ActivityController<TimerActivity> timers = open(tools(), R.id.timer);
		ListView list = timers.get().findViewById(R.id.lv_timer);
		// Empty because setUp cleared the table.
		assertEquals(0, list.getAdapter().getCount());

		TimerByOneSelf custom = customExam(timers.get());
		custom.findViewById(R.id.btn_add_timer_oneself_ok).performClick();
		// Saving with no name and no date gives this toast.
		assertEquals("'考试名称'或'考试时间'不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) custom.findViewById(R.id.et_add_timer_oneself_name)).setText(" 高等数学 ");
		((EditText) custom.findViewById(R.id.et_add_timer_oneself_address)).setText("公共教学楼A座101");
		Calendar day = pick(custom, 10);
		assertEquals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH)
				+ "日", text(custom, R.id.tv_add_timer_oneself_timer));
		custom.findViewById(R.id.btn_add_timer_oneself_ok).performClick();
		assertTrue(custom.isFinishing());

		// Pausing and resuming the list screen is expected to reload the list with the new exam.
		timers.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The name was typed with spaces around it and is shown without them.
		assertEquals("高等数学", text(row, R.id.tv_timer_name));
		assertEquals("距离 " + new SimpleDateFormat("yyyy年MM月dd日").format(day.getTime()), text(row, R.id.tv_timer_endtime));
		assertEquals("公共教学楼A座101", text(row, R.id.tv_timer_address));
		// The exam is 10 days ahead at midnight, so 10 days are shown.
		assertEquals("10天", text(row, R.id.tv_timer_time_day));
		// The exam is also stored in the database, one row.
		assertEquals(1, FinalDb.create(home, "ecampus.db").findAll(TimerModel.class).size());

		row.findViewById(R.id.btn_timer_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_timer_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// kept at once, even if the process ends before the screen closes
		assertEquals(0, FinalDb.create(home, "ecampus.db").findAll(TimerModel.class).size());
		timers.pause().stop().destroy();
		assertEquals(0, FinalDb.create(home, "ecampus.db").findAll(TimerModel.class).size());
	}

	// ---- school calendar
	@Test
	public void schoolCalendarShowsTheCalendar() throws Exception {
		ActivityController<SchoolCalendarActivity> calendar = open(tools(), R.id.schoolcalendar);
		View title = calendar.get().findViewById(R.id.include_school_calendar_title);
		assertEquals("校历", text(title, R.id.tv_title_name));
		ImageView image = (ImageView) ((ViewGroup) title.getParent()).getChildAt(1);
		assertNotNull(image.getDrawable());
		title.findViewById(R.id.btn_title_back).performClick();
		assertTrue(calendar.get().isFinishing());
	}

	// ---- rules
	/** Days left count a started day as one; the custom exam takes today but not yesterday. */
	@Test
	public void daysLeftAndPastDates() throws Exception {
		// Three exams are saved directly: yesterday, today and tomorrow, each at midnight.
		FinalDb db = FinalDb.create(home, "ecampus.db");
		for (int days : new int[] { -1, 0, 1 }) {
			TimerModel tm = new TimerModel();
			tm.setTimerName("考试" + days);
			tm.setEndDate(midnight(days).getTime());
			db.save(tm);
		}
		ActivityController<TimerActivity> timers = open(tools(), R.id.timer);
		ListView list = timers.get().findViewById(R.id.lv_timer);
		// Rows come in saved order. Yesterday shows 0, not a negative count. Today's midnight has
		// passed, so 0. Tomorrow's midnight is less than a full day away yet shows 1, because a
		// started day counts as one.
		String[] expected = { "0天", "0天", "1天" };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected[i], text(row, R.id.tv_timer_time_day));
			// None of these exams has an address, so each row hides the address line.
			assertEquals(View.GONE, row.findViewById(R.id.ll_timer_address).getVisibility());
		}

		TimerByOneSelf custom = customExam(timers.get());
		((EditText) custom.findViewById(R.id.et_add_timer_oneself_name)).setText("补考");
		pick(custom, -1);
		custom.findViewById(R.id.btn_add_timer_oneself_ok).performClick();
		// Yesterday is rejected with a toast, and the screen stays open for another date.
		assertEquals("'考试时间'错误!", ShadowToast.getTextOfLatestToast());
		assertFalse(custom.isFinishing());
		pick(custom, 0);
		custom.findViewById(R.id.btn_add_timer_oneself_ok).performClick();
		assertTrue(custom.isFinishing());
		// Today is accepted: the three saved above plus this one make 4.
		assertEquals(4, db.findAll(TimerModel.class).size());
	}

	/** The five preset exams all lie in 2014, so none is offered today. */
	@Test
	public void presetExamsInThePastAreNotOffered() throws Exception {
		ActivityController<TimerActivity> timers = open(tools(), R.id.timer);
		AddTimerActivity add = this.<AddTimerActivity> open(timers.get(), R.id.btn_timer_add).get();
		// No preset exam is listed.
		assertEquals(0, ((ListView) add.findViewById(R.id.lv_add_timer)).getAdapter().getCount());
	}

	/** Favourites live in schooltelphone.dat: saved ones come back checked, and an unsaved one is gone for good. */
	@Test
	public void favouritesFileKeepsSavedNumbers() throws Exception {
		ActivityController<SearchSchoolNumActivity> book = open(tools(), R.id.ulities_calls);
		ActivityController<SchoolNumberActivity> numbers = firstDepartment(book.get());
		ListView list = numbers.get().findViewById(R.id.ListView0100);
		// Ticks the first three of the department's four numbers.
		for (int i = 0; i < 3; i++)
			list.getAdapter().getView(i, null, list).findViewById(R.id.cb_collection).performClick();
		numbers.pause().stop().destroy();
		book.pause().stop().destroy();
		// Both screens are closed first, and then the favourites file holds three numbers.
		assertEquals(3, TelNumberUtil.readTelNumber().size());

		// Clears the static field so that the reopened book takes its state from the file.
		SearchSchoolNumActivity.collection = null;
		book = open(tools(), R.id.ulities_calls);
		numbers = firstDepartment(book.get());
		list = numbers.get().findViewById(R.id.ListView0100);
		boolean[] checked = { true, true, true, false };
		for (int i = 0; i < 4; i++)
			assertEquals(checked[i], ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_collection))
					.isChecked());
		// Unticks row 0, leaving rows 1 and 2 saved.
		list.getAdapter().getView(0, null, list).findViewById(R.id.cb_collection).performClick();
		numbers.pause().stop().destroy();
		book.pause().stop().destroy();

		List<HashBean> kept = TelNumberUtil.readTelNumber();
		assertEquals(2, kept.size());
		// Row 0 is gone, so the first kept entry is row 1, 值班室.
		assertEquals("值班室", kept.get(0).getDepartment());
		assertEquals("0311-80782102", kept.get(0).getTelphone());
		assertEquals("保卫(部)处", kept.get(0).getDepart());
	}

	// ---- helpers
	private Activity tools() {
		// Opens the tools screen from the main screen; most tests begin here.
		return this.<ToolsActivity> open(home, R.id.btn_main_tools).get();
	}

	/**
	 * Clicks the view, then builds the activity that the click started.
	 */
	private <T extends Activity> ActivityController<T> open(Activity from, int id) {
		from.findViewById(id).performClick();
		return started(from);
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> ActivityController<T> started(Activity from) {
		// Takes the next started Intent off the shadow's queue, so each started Intent is used
		// once.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The activity is built with the Intent it was started with, so extras reach it; setup
			// runs create, start and resume.
			return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
		} catch (ClassNotFoundException e) {
			// Wrapped so a missing class fails the test without a checked exception in the
			// signature.
			throw new AssertionError(e);
		}
	}

	/** Opens the first department of the phone book, 保卫(部)处 (id 21 in ecampus.db, four numbers). */
	private ActivityController<SchoolNumberActivity> firstDepartment(SearchSchoolNumActivity book) {
		// Robolectric's item click runs the list's item listener for row 0 without touch events.
		shadowOf((ListView) book.findViewById(R.id.searchschoolnumber_list)).performItemClick(0);
		return started(book);
	}

	/** From the countdown list through the add screen to the custom exam screen, which takes its place. */
	private TimerByOneSelf customExam(TimerActivity timers) {
		AddTimerActivity add = this.<AddTimerActivity> open(timers, R.id.btn_timer_add).get();
		TimerByOneSelf custom = this.<TimerByOneSelf> open(add, R.id.btn_add_timer).get();
		// The add screen must finish itself once the custom screen opens.
		assertTrue(add.isFinishing());
		return custom;
	}

	/** Picks the day so many days from today in the exam date picker. */
	private static Calendar pick(TimerByOneSelf custom, int days) {
		custom.findViewById(R.id.tv_add_timer_oneself_timer).performClick();
		// Clicking the date label must show a DatePickerDialog, the latest dialog shown.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = midnight(days);
		// Calendar and DatePicker both count months from 0, so the values pass over unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted, so the date label is updated before the caller
		// reads it.
		ShadowLooper.idleMainLooper();
		return day;
	}

	private static Calendar midnight(int days) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		// add carries over into the next month or year: Dec 31 plus 1 gives Jan 1.
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	private static String text(Object parent, int id) {
		// Takes an Activity, a Dialog or a View; any other argument fails the cast to View.
		View v = parent instanceof Activity ? ((Activity) parent).findViewById(id)
				: parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static void assertAt(int[] latLon, GeoPoint p) {
		// Coordinates must match exactly, in microdegrees.
		assertEquals(latLon[0], p.getLatitudeE6());
		assertEquals(latLon[1], p.getLongitudeE6());
	}

	/** Waits for a walking route other than the last one on the map, and gives its points. */
	private static List<GeoPoint> awaitRoute(MapView map, List<GeoPoint> last) throws Exception {
		// A list is used because the lambda cannot assign a local variable; several finds may pile
		// up across checks, and the first is returned.
		List<List<GeoPoint>> found = new java.util.ArrayList<List<GeoPoint>>();
		Backend.await(() -> {
			for (Overlay o : map.getOverlays())
				if (o instanceof RouteOverlay && ((RouteOverlay) o).mRoute.size() == 1
						&& ((RouteOverlay) o).mRoute.get(0).getPoints() != last)
					found.add(((RouteOverlay) o).mRoute.get(0).getPoints());
			return !found.isEmpty();
		});
		return found.get(0);
	}
}
