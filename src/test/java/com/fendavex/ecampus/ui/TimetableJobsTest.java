/*
 * Drives the timetable, course search, course edit and free-classroom screens through Robolectric
 * against a back end started before each test. It then checks the layout rules of day pages and
 * week grids directly through GetCourses and CoursesUtils. Each test logs a student in by setting
 * Constant.user and a teaching token, and clears the static course list, the resume flag and
 * CoursesUtils.cs, so one test's timetable cannot leak into the next. Screens are reached by
 * clicking through from MainActivity and building each next activity from the intent its
 * predecessor started. Asynchronous loads are waited for with Backend.await on a condition.
 */
package com.fendavex.ecampus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.Backend;
import com.fendavex.ecampus.adapter.ShowCourseViewPagerAdapter;
import com.fendavex.ecampus.model.Student;
import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.model.Troom;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CoursesUtils;
import com.fendavex.ecampus.utils.GetCourses;

import campus.CampusServer;
import net.tsz.afinal.FinalDb;

/** Timetable, course search and free classrooms: each job from its screen, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {

	/**
	 * OTHER is a second student with no saved timetable on the device, used to switch tokens or
	 * users mid-test.
	 */
	private static final String ID = "2011010101", OTHER = "2011020202";
	/**
	 * Backgrounds a course cell is expected to carry: white while the shown week lies in the
	 * course's weeks, grey otherwise, and the MORE variants when several courses share a slot.
	 */
	private static final int WHITE = R.drawable.img_white_coursebackground, GREY = R.drawable.img_grey_coursebackground,
			WHITE_MORE = R.drawable.img_white_more_coursebackground, GREY_MORE = R.drawable.img_grey_more_coursebackground;

	@Before
	public void reset() throws Exception {
		Backend.start();
		logIn(ID);
		// courseList is static and outlives activities. Nulling it here ensures that loaded() and
		// the assertNull checks only see what this test loads.
		ShowCourseActivity.courseList = null;
		ShowCourseActivity.needOnResume = false;
		CoursesUtils.cs = null;
	}

	// ---- what a user does ----

	@Test
	public void myTimetableFromTheBackEndThenFromTheDevice() throws Exception {
		ActivityController<ShowCourseActivity> c = timetable();
		ShowCourseActivity a = c.get();
		loaded();
		// The week is read from the header by stripping every non-digit; a header showing week 7
		// yields 7. The week view's heading must name the same week.
		int week = Integer.parseInt(text(a, R.id.tv_showcourse_week).replaceAll("\\D", ""));
		assertEquals("第" + week + "周", text(a, R.id.tv_zhouci_showcourse_for_week));
		click(a, R.id.rb_showcourse_title2);
		assertEquals(View.VISIBLE, v(a, R.id.v_course_week).getVisibility());
		// Counts courses that sit alone in their slot. Shared slots are skipped because they carry
		// a MORE background, and the back end's timetable must hold exactly seven lone courses.
		int alone = 0;
		for (Tcourse t : ShowCourseActivity.courseList) {
			if (sharesSlot(t))
				continue;
			// Bounds are inclusive. A course of weeks 1-8 is white in week 8 and grey in week 9.
			int expected = t.getWeekBegin() <= week && week <= t.getWeekEnd() ? WHITE : GREY;
			// On a day page the background sits on the text's parent cell, while in the week grid
			// it sits on the text view itself.
			assertEquals(t.getCourseName(), expected, bg((View) find(page(a, t.getWeekday()), t.getCourseName()).getParent()));
			assertEquals(t.getCourseName(), expected, bg(find(a.findViewById(id("item_course_week_0" + t.getWeekday())), t.getCourseName())));
			alone++;
		}
		assertEquals(7, alone);
		click(a, R.id.rb_showcourse_title1);
		assertEquals(View.GONE, v(a, R.id.v_course_week).getVisibility());

		ViewPager pager = v(a, R.id.vp_showcourse_day);
		int blue = a.getResources().getColor(R.color.blue_text);
		// Day tabs count from 1 and pager items from 0, so tab 03 selects item 2. The selected
		// tab's label turns blue, and a tab left behind turns black.
		click(a, R.id.ll_showcourse_day_of_week_03);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(blue, dayColor(a, 3));
		// Moving the pager directly must move the highlight too, from item 5 to tab 06.
		pager.setCurrentItem(5);
		assertEquals(blue, dayColor(a, 6));
		assertEquals(a.getResources().getColor(R.color.black),
				dayColor(a, 3));

		// the next visit of the same student reads the device: a token of another student would fetch theirs
		c.pause().stop().destroy();
		Constant.TEACH_TOKEN = CampusServer.token(OTHER, 7);
		c = timetable();
		// There is no loaded() wait here: the device copy must already be in the list when setup()
		// returns.
		assertNotNull(course("高等数学"));
		assertNull(course("会计学原理"));
	}

	@Test
	public void refreshFromTheMenuAfterConfirming() throws Exception {
		// a saved timetable that is empty
		RuntimeEnvironment.getApplication().getSharedPreferences("course", Context.MODE_PRIVATE).edit().putString("userId", ID).commit();
		// With ID stored as the saved user and no saved courses, the screen must open on an empty
		// list without fetching.
		ShowCourseActivity a = timetable().get();
		assertTrue(ShowCourseActivity.courseList.isEmpty());
		View menu = v(a, R.id.rl_showcourse_menu);
		// The refresh button only opens the menu. Its second entry hides the menu and raises a
		// confirmation dialog.
		click(a, R.id.btn_refresh_showcourse);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(a, R.id.tv_showcourse_menu2);
		assertEquals(View.GONE, menu.getVisibility());
		Dialog prompt = ShadowDialog.getLatestDialog();
		// Cancelling closes the prompt. The looper is then idled so that any posted work runs, and
		// the list must still be empty.
		click(prompt, R.id.btn_dialog_showcourse_cancel);
		assertFalse(prompt.isShowing());
		ShadowLooper.idleMainLooper();
		assertTrue(ShowCourseActivity.courseList.isEmpty());

		// The second round reuses the dialog object captured earlier, so the menu must show that
		// same dialog again.
		click(a, R.id.btn_refresh_showcourse);
		click(a, R.id.tv_showcourse_menu2);
		click(prompt, R.id.btn_dialog_showcourse_confirm);
		loaded();
		assertNotNull(find(page(a, 1), "高等数学"));
		// After the fetch, the latest dialog is a one-button notice that the button closes.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		click(notice, R.id.btn_dialog_text_button);
		assertFalse(notice.isShowing());
	}

	@Test
	public void editAndDeleteTheCoursesOfASlotAndKeepTheChanges() throws Exception {
		ActivityController<ShowCourseActivity> c = timetable();
		ShowCourseActivity a = c.get();
		loaded();
		ViewPager pager = v(a, R.id.vp_showcourse_day);
		// Page 0 is Monday. Idling lets the pager lay the page out before its slot is clicked.
		pager.setCurrentItem(0);
		ShadowLooper.idleMainLooper();
		((View) find(page(a, 1), "高等数学").getParent()).performClick();
		// the list outlives a rotation
		CoursesListActivity list = Robolectric.buildActivity(CoursesListActivity.class, next(a)).setup().recreate().get();

		// edit() presses the row's edit action and builds EditCourseActivity from a parcelled copy
		// of the intent, as a real start would deliver it.
		EditCourseActivity e = edit(list, 0);
		assertEquals("周一 第1-2节", text(e, R.id.tv_timer_editcourse));
		type(e, R.id.et_editcourse_coursename, "高等数学A");
		type(e, R.id.et_location_editcourse, "公共教学楼B座201");
		click(e, R.id.tv_timer_editcourse);
		Dialog time = ShadowDialog.getLatestDialog();
		// In the time dialog the first gallery picks the day and the second the period block.
		// Positions 1 and 7 end up as weekday 2, periods 11-13, as the assertions below show.
		select(time, R.id.g_freeclass_dialog1, 1);
		select(time, R.id.g_freeclass_dialog2, 7);
		click(time, R.id.btn_freeclass_ok);
		click(e, R.id.tv_week_editcourse);
		Dialog weeks = ShadowDialog.getLatestDialog();
		type(weeks, R.id.et_coursebegin_dialog, "2");
		type(weeks, R.id.et_courseend_dialog, "10");
		click(weeks, R.id.btn_weekeditok_dialog);
		assertEquals("2-10周", text(e, R.id.tv_week_editcourse));
		// The right-hand title action saves. back() then hands the edit screen's result to the
		// list, as onActivityResult would.
		click(e, R.id.tv_right_editcourse);
		back(list, e);
		e = edit(list, 0);// a second edit in the same visit
		type(e, R.id.et_teachername_editcourse, "王老师");
		click(e, R.id.tv_right_editcourse);
		back(list, e);
		assertEquals("周二 第11-13节", text(rows(v(list, R.id.lv_courses_list)).get(0), R.id.tv_timer_courselist_item));
		// The edited course must replace the original rather than sit beside it, so exactly one
		// name starting with 高等数学 remains.
		int named = 0;
		for (Tcourse t : ShowCourseActivity.courseList)
			named += t.getCourseName().startsWith("高等数学") ? 1 : 0;
		assertEquals(1, named);

		// delete from the week grid
		find(v(a, R.id.item_course_week_03), "线性代数").performClick();
		// The week-grid click opens the list for that cell. 线性代数 is its only course, so deleting
		// row 0 empties the list.
		list = Robolectric.buildActivity(CoursesListActivity.class, next(a)).setup().get();
		e = edit(list, 0);
		click(e, R.id.btn_del_course_editcourse);
		click(ShadowDialog.getLatestDialog(), R.id.btn_del_dialog_ok);
		back(list, e);
		assertEquals(0, list.<ListView>findViewById(R.id.lv_courses_list).getAdapter().getCount());

		// Pausing and resuming redraws the timetable from the shared list: the moved course is on
		// Tuesday's page and both originals are gone.
		c.pause().resume();
		assertNotNull(find(page(a, 2), "高等数学A"));
		assertNull(find(page(a, 1), "高等数学"));
		assertNull(find(v(a, R.id.item_course_week_03), "线性代数"));
		// A fresh visit reads the saved timetable, so the fields asserted below prove the edits
		// reached the device store.
		c.pause().stop().destroy();
		timetable();
		Tcourse t = course("高等数学A");
		assertEquals("2 11 13 2 10 王老师 公共教学楼B座201", t.getWeekday() + " " + t.getCourseBegin() + " " + t.getCourseEnd() + " "
				+ t.getWeekBegin() + " " + t.getWeekEnd() + " " + t.getTeacherName() + " " + t.getLocation());
		assertNull(course("线性代数"));
		// Nine courses less the deleted one leaves eight; the edited course was replaced in place,
		// not added.
		assertEquals(8, ShowCourseActivity.courseList.size());
	}

	@Test
	public void keywordSearchFromTheTimetableMenuAddsACourseOnce() throws Exception {
		ActivityController<ShowCourseActivity> c = timetable();
		ShowCourseActivity a = c.get();
		loaded();
		click(a, R.id.btn_refresh_showcourse);
		click(a, R.id.tv_showcourse_menu1);
		SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class, next(a)).setup().get();
		// results() types the keyword, opens the result list and waits for its adapter. Two
		// courses match.
		ListView lv = results(search, "李梅");
		assertEquals(2, lv.getAdapter().getCount());
		View row = row(lv, "综合英语");
		assertEquals("综合英语 (李梅)", text(row, R.id.tv_course_name));
		assertEquals("公教楼A座301", text(row, R.id.tv_course_location));
		assertEquals("周二(一、二节)", text(row, R.id.tv_course_time));
		assertEquals("第1-18周", text(row, R.id.tv_course_time_week));
		// A row's add button stays hidden until the row is clicked, which add() does before
		// pressing it.
		assertEquals(View.GONE, v(row, R.id.btn_addtocoursestable_serachlist).getVisibility());
		add(lv, "综合英语");
		assertEquals("添加课程成功!", ShadowToast.getTextOfLatestToast());
		// A repeat add, and an add of 大学英语, are both refused as already present. Only one course
		// was added, giving 9 + 1 = 10.
		add(lv, "综合英语");
		assertEquals("课程已经在你的课程表里了!", ShadowToast.getTextOfLatestToast());
		add(lv, "大学英语");
		assertEquals("课程已经在你的课程表里了!", ShadowToast.getTextOfLatestToast());
		assertEquals(10, ShowCourseActivity.courseList.size());
		c.pause().resume();
		assertNotNull(find(page(a, 2), "综合英语"));
	}

	@Test
	public void weekTablesOfARoomAndOfAClassThenAddFromACell() throws Exception {
		timetable();
		loaded();
		// Built with no extras, the search screen's btn_zixi click starts a room week table, with
		// flag 611 and the room in location.
		SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
		click(search, R.id.btn_zixi);
		Intent in = next(search);
		assertEquals("611 公共教学楼A座101", in.getStringExtra("flag") + " " + in.getStringExtra("location"));
		// table() waits until the Monday column shows the named course, which marks the back end's
		// table as arrived.
		SearchCourseWeekTableActivity room = table(in, "高等数学");
		assertNotNull(find(v(room, R.id.item_course_week_03), "线性代数"));
		find(v(room, R.id.item_course_week_01), "软件工程导论").performClick();
		// A table cell opens a detail list whose add button adds directly, with the same duplicate
		// check as the search list.
		CoursesSearchDetialActivity detail = Robolectric.buildActivity(CoursesSearchDetialActivity.class, next(room)).setup().get();
		View row = rows(v(detail, R.id.lv_courses_listview)).get(0);
		assertEquals("周一 第3-5节", text(row, R.id.tv_timer_courselist_listview));
		click(row, R.id.btn_addtocoursestable);
		assertEquals("添加课程成功!", ShadowToast.getTextOfLatestToast());
		assertNotNull(course("软件工程导论"));
		click(row, R.id.btn_addtocoursestable);
		assertEquals("课程已经在你的课程表里了!", ShadowToast.getTextOfLatestToast());

		// a class's week from the free-classroom page
		FreeClassroomActivity free = freeRooms();
		// The class tab and its second choice make btn_zixi start a class table, with flag 610 and
		// college, major and class extras.
		click(free, R.id.rb_freeclass_title2);
		click(free, R.id.rb_freeclassroom02);
		click(free, R.id.btn_zixi);
		in = next(free);
		assertEquals("610 软件学院 软件工程 2012级软件工程1班", in.getStringExtra("flag") + " " + in.getStringExtra("college") + " "
				+ in.getStringExtra("major") + " " + in.getStringExtra("classname"));
		SearchCourseWeekTableActivity cls = table(in, "高等数学");
		assertNotNull(find(v(cls, R.id.item_course_week_01), "软件工程导论"));
		// Unlike the room's table, this class's table has nothing named 线性代数 in column 03.
		assertNull(find(v(cls, R.id.item_course_week_03), "线性代数"));
	}

	@Test
	public void freeClassroomsByBuildingDayAndPeriod() throws Exception {
		FreeClassroomActivity free = freeRooms();
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes this array. The
		// screen opens on today.
		String[] days = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		assertEquals(days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], text(free, R.id.tv_zhouci));
		assertEquals("第1-2节", text(free, R.id.tv_jieci));
		// Each of the four floor grids lists only rooms of its own floor; floor 2 holds names such
		// as A2 followed by two digits.
		for (int floor = 1; floor <= 4; floor++)
			for (String name : rooms(free, floor))
				assertTrue(name, name.matches("A" + floor + "\\d\\d"));

		// Day 1, block 1 means Monday, periods 3-5, and A101 is not free then.
		chooseTime(free, 1, 1);
		assertEquals("周一 第3-5节", text(free, R.id.tv_zhouci) + " " + text(free, R.id.tv_jieci));
		assertFalse(rooms(free, 1).contains("A101"));

		// Choosing building B must install a new room list. Its four floors hold 40 rooms in all,
		// with B101 on floor 1.
		reload(free, () -> click(free, R.id.rb_gongjiaolou_bz));
		assertEquals(40, rooms(free, 1).size() + rooms(free, 2).size() + rooms(free, 3).size() + rooms(free, 4).size());
		assertTrue(rooms(free, 1).contains("B101"));
	}

	// ---- rules ----

	@Test
	public void whiteInTheCourseWeeksGreyOutsideOnDayPagesAndInTheWeekGrid() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Both courses sit on Monday, periods 1-2: now runs in weeks 3-8, and old in weeks 1-2.
		Tcourse now = tcourse(1, 1, 2, 3, 8, "高等数学"), old = tcourse(1, 1, 2, 1, 2, "电路分析");
		// Weeks 3 and 8 test both inclusive ends, while 2 and 9 fall just outside them.
		for (int week : new int[] { 2, 3, 8, 9 }) {
			int expected = week >= 3 && week <= 8 ? WHITE : GREY;
			assertEquals(expected, bg(daySlot(ctx, week, cell(1, 2), now)));
			assertEquals(expected, bg(find(column(ctx, week, now), "高等数学")));
		}
		// two courses in a slot: the one of this week is shown, on the "more" background, in either order
		for (Tcourse[] both : new Tcourse[][] { { old, now }, { now, old } }) {
			// In week 5 only now is current, so it wins the slot whichever order the courses
			// arrive in.
			View cell = daySlot(ctx, 5, cell(1, 2), both);
			assertEquals(WHITE_MORE, bg(cell));
			assertNotNull(find(cell, "高等数学"));
			TextView grid = find(column(ctx, 5, both), "高等数学");
			assertEquals(WHITE_MORE, bg(grid));
		}
		// both outside their weeks: grey "more", the first shown
		View cell = daySlot(ctx, 12, cell(1, 2), old, now);
		assertEquals(GREY_MORE, bg(cell));
		assertNotNull(find(cell, "电路分析"));
		assertEquals(GREY_MORE, bg(find(column(ctx, 12, old, now), "电路分析")));
	}

	@Test
	public void dayPagesDrawEachSlotOverItsPeriods() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Each triple holds a course's begin and end, plus the other end of a slot starting at the
		// same period. A 3-5 course must show the 3-5 cell and hide the 3-4 cell, and the reverse.
		int[][] slots = { { 3, 5, 4 }, { 3, 4, 5 }, { 6, 8, 7 }, { 6, 7, 8 }, { 11, 13, 12 }, { 11, 12, 13 } };
		// Week 5 lies inside the course's weeks 1-8 and week 12 does not, so the layout must hold
		// whether the course is drawn white or grey.
		for (int week : new int[] { 5, 12 })
			for (int[] s : slots) {
				// getListview returns one page per weekday, Monday first, so index 1 is the page
				// for weekday 2.
				View page = new GetCourses(ctx, week).getListview(Arrays.asList(tcourse(2, s[0], s[1], 1, 8, "课"))).get(1);
				assertEquals(View.VISIBLE, v(page, cell(s[0], s[1])).getVisibility());
				assertEquals(View.GONE, v(page, cell(s[0], s[2])).getVisibility());
				// Single-period cells under a drawn slot become INVISIBLE rather than GONE, so
				// they keep their space beneath it.
				for (int p = s[0]; p <= s[1]; p++)
					assertEquals(s[0] + "-" + s[1] + " period " + p, View.INVISIBLE, v(page, cell(p, 0)).getVisibility());
			}
		// 9-10 lies over the cells of periods 9 and 10
		View page = new GetCourses(ctx, 5).getListview(Arrays.asList(tcourse(3, 9, 10, 1, 18, "线性代数"))).get(2);
		assertEquals(View.VISIBLE, v(page, cell(9, 10)).getVisibility());
		assertEquals(View.INVISIBLE, v(page, cell(9, 0)).getVisibility());
		assertEquals(View.INVISIBLE, v(page, cell(10, 0)).getVisibility());
		// Period 8's cell stays visible: only the periods the slot spans are hidden.
		assertEquals(View.VISIBLE, v(page, cell(8, 0)).getVisibility());
		// a second grey 9-10 course gets the "more" background; a grey course 9-11 alone is not drawn
		assertEquals(GREY_MORE, bg(daySlot(ctx, 12, cell(9, 10), tcourse(4, 9, 10, 1, 8, "甲"),
				tcourse(4, 9, 10, 1, 8, "乙"))));
		assertEquals(View.GONE, daySlot(ctx, 12, cell(9, 10), tcourse(6, 9, 11, 1, 8, "丙"))
				.getVisibility());
		// an earlier timetable's 3-5 slot leaves nothing behind: a second course marks the 3-4 cell shown
		daySlot(ctx, 5, cell(3, 5), tcourse(1, 3, 5, 1, 18, "甲"));
		// In week 5, 乙 (weeks 1-18) is current and 丙 (weeks 1-2) is not, so the shared 3-4 cell is
		// WHITE_MORE.
		assertEquals(WHITE_MORE, bg(daySlot(ctx, 5, cell(3, 4), tcourse(1, 3, 4, 1, 18, "乙"), tcourse(1, 3, 4, 1, 2, "丙"))));
	}

	@Test
	public void editDialogsKeepWhatTheUserLeavesAlone() {
		// For each three-period block, confirming the time dialog untouched must keep the course's
		// day and periods. Weekday 7 shows as Sunday.
		for (int[] p : new int[][] { { 3, 5 }, { 6, 8 }, { 11, 13 } }) {
			Intent in = new Intent().putExtra("Course", tcourse(7, p[0], p[1], 1, 18, "课"));
			EditCourseActivity e = Robolectric.buildActivity(EditCourseActivity.class, in).setup().get();
			click(e, R.id.tv_timer_editcourse);
			// Idling lets the dialog's galleries settle on their preset selection before OK is
			// pressed.
			ShadowLooper.idleMainLooper();
			click(ShadowDialog.getLatestDialog(), R.id.btn_freeclass_ok);
			assertEquals("周日 第" + p[0] + "-" + p[1] + "节", text(e, R.id.tv_timer_editcourse));
		}
		// a blank week keeps the dialog open and the weeks as they were
		EditCourseActivity e = Robolectric.buildActivity(EditCourseActivity.class,
				new Intent().putExtra("Course", tcourse(1, 1, 2, 3, 16, "课"))).setup().get();
		click(e, R.id.tv_week_editcourse);
		Dialog weeks = ShadowDialog.getLatestDialog();
		type(weeks, R.id.et_courseend_dialog, " ");
		click(weeks, R.id.btn_weekeditok_dialog);
		assertTrue(weeks.isShowing());
		assertEquals("3-16周", text(e, R.id.tv_week_editcourse));
		// a time chosen once stays when the dialog is opened again and left alone
		click(e, R.id.tv_timer_editcourse);
		Dialog time = ShadowDialog.getLatestDialog();
		// Position 7 of the second gallery is periods 11-13, as in the edit test.
		select(time, R.id.g_freeclass_dialog2, 7);
		click(time, R.id.btn_freeclass_ok);
		// Reopening the dialog and confirming it untouched must keep 11-13, not fall back to the
		// course's original 1-2.
		click(e, R.id.tv_timer_editcourse);
		ShadowLooper.idleMainLooper();
		click(ShadowDialog.getLatestDialog(), R.id.btn_freeclass_ok);
		assertEquals("周一 第11-13节", text(e, R.id.tv_timer_editcourse));
	}

	@Test
	public void aTimetableThatArrivesAfterLeavingIsKept() throws Exception {
		// The latch is counted down only after the screen is destroyed, so the answer to
		// teachsystem/getcourses arrives once the timetable is gone. finally releases the latch
		// even if teardown throws.
		CountDownLatch answer = Backend.hold("teachsystem/getcourses");
		try {
			timetable().pause().stop().destroy();
		} finally {
			answer.countDown();
		}
		// Waits until the late answer is written to the database with no screen left to receive
		// it.
		Backend.await(() -> !FinalDb.create(RuntimeEnvironment.getApplication(), "ecampus.db").findAll(Tcourse.class).isEmpty());
		// The static list stays null, so the late answer went only to the device.
		assertNull(ShowCourseActivity.courseList);
		assertNotNull(find(page(timetable().get(), 1), "高等数学"));
	}

	@Test
	public void addingWhileTheTimetableIsClosedGoesIntoTheSavedTimetable() throws Exception {
		timetable();
		loaded();
		// timetableController holds the controller timetable() built last, so the open timetable
		// can be torn down here.
		timetableController.pause().stop().destroy();
		FreeClassroomActivity free = freeRooms();
		click(free, R.id.rb_freeclass_title2);
		ListView lv = results(free, "孙伟");
		assertEquals("周日(六、七节)", text(row(lv, "程序设计实践"), R.id.tv_course_time));
		// 程序设计实践 is already saved. 计算机网络 goes into the device copy while the static list stays
		// null.
		add(lv, "程序设计实践");
		assertEquals("课程已经在你的课程表里了!", ShadowToast.getTextOfLatestToast());
		add(lv, "计算机网络");
		assertEquals("添加课程成功!", ShadowToast.getTextOfLatestToast());
		assertNull(ShowCourseActivity.courseList);
		// The reopened timetable shows the course added while it was closed, on the page for
		// weekday 4.
		ShowCourseActivity a = timetable().get();
		assertNotNull(find(page(a, 4), "计算机网络"));
		timetableController.pause().stop().destroy();

		// a student whose timetable is not on this device is sent to the timetable first
		logIn(OTHER);
		// The same result list is reused; only the current student and the token changed before
		// this add.
		add(lv, "计算机网络");
		assertEquals("请先在课程表登陆!", ShadowToast.getTextOfLatestToast());
		assertNull(ShowCourseActivity.courseList);
	}

	// ---- helpers ----

	private ActivityController<ShowCourseActivity> timetableController;

	/**
	 * Makes id the current student for screens opened afterwards by replacing the static user and
	 * the teaching token together.
	 */
	private static void logIn(String id) {
		Student s = new Student();
		s.setUserId(id);
		Constant.user = s;
		Constant.TEACH_TOKEN = CampusServer.token(id, 7);
	}

	/**
	 * Opens the timetable through its home tile with a student logged in, and keeps the controller
	 * so tests can pause, resume or destroy it. It does not wait for the list.
	 */
	private ActivityController<ShowCourseActivity> timetable() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_main_curriculum);
		return timetableController = Robolectric.buildActivity(ShowCourseActivity.class, next(main)).setup();
	}

	/**
	 * A loaded timetable is a non-null, non-empty list. An empty saved timetable never meets this
	 * condition, so tests expecting one skip the wait.
	 */
	private static void loaded() throws InterruptedException {
		Backend.await(() -> ShowCourseActivity.courseList != null && !ShowCourseActivity.courseList.isEmpty());
	}

	private static FreeClassroomActivity freeRooms() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_main_study);
		FreeClassroomActivity free = Robolectric.buildActivity(FreeClassroomActivity.class, next(main)).setup().get();
		// classRoomList becomes non-null once the screen has its rooms.
		Backend.await(() -> free.classRoomList != null);
		return free;
	}

	/**
	 * Waits for the list reference to change, not its contents. The action must therefore assign a
	 * new list object, because refilling the same list never satisfies the condition.
	 */
	private static void reload(FreeClassroomActivity free, Runnable action) throws InterruptedException {
		Object before = free.classRoomList;
		action.run();
		Backend.await(() -> free.classRoomList != before);
	}

	/** Picks a day (0 = Sunday) and a block (0 = 1-2 ... 4 = 11-13) in the dialog and waits for the rooms. */
	private static void chooseTime(FreeClassroomActivity free, int day, int block) throws InterruptedException {
		reload(free, () -> {
			click(free, R.id.ll_freeclass_select);
			Dialog d = ShadowDialog.getLatestDialog();
			select(d, R.id.g_freeclass_dialog1, day);
			select(d, R.id.g_freeclass_dialog2, block);
			click(d, R.id.btn_freeclass_ok);
		});
	}

	/**
	 * A grid that is not VISIBLE yields an empty list, whatever its adapter holds.
	 */
	private static List<String> rooms(FreeClassroomActivity free, int floor) {
		GridView gv = v(free, id("gv_freeclass_" + floor));
		List<String> names = new ArrayList<>();
		for (int i = 0; gv.getVisibility() == View.VISIBLE && i < gv.getAdapter().getCount(); i++)
			names.add(((Troom) gv.getAdapter().getItem(i)).getName());
		return names;
	}

	/**
	 * Idling first lets the dialog lay out its galleries. Idling afterwards runs whatever the
	 * selection posted to the main looper.
	 */
	private static void select(Dialog d, int gallery, int position) {
		ShadowLooper.idleMainLooper();
		((Gallery) d.findViewById(gallery)).setSelection(position);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The timetable search and the free-classroom page share these query ids, so one helper serves
	 * both.
	 */
	private static ListView results(Activity page, String keyword) throws InterruptedException {
		type(page, R.id.et_freeclassroom_query, keyword);
		click(page, R.id.btn_freeclassroom_query);
		SearchCourseListActivity list = Robolectric.buildActivity(SearchCourseListActivity.class, next(page)).setup().get();
		ListView lv = list.findViewById(R.id.lv_course_list);
		Backend.await(() -> lv.getAdapter() != null);
		return lv;
	}

	/**
	 * Returns the first row whose name starts with name. With no such row, get() throws
	 * IndexOutOfBoundsException and the test fails.
	 */
	private static int index(ListView lv, String name) {
		int i = 0;
		while (!text(rows(lv).get(i), R.id.tv_course_name).startsWith(name))
			i++;
		return i;
	}

	private static View row(ListView lv, String name) {
		return rows(lv).get(index(lv, name));
	}

	/** Picks a result row and presses the add button it then shows. */
	private static void add(ListView lv, String name) {
		shadowOf(lv).performItemClick(index(lv, name));
		View button = row(lv, name).findViewById(R.id.btn_addtocoursestable_serachlist);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}

	/**
	 * Lays out the adapter's items first, since no window is drawn. The rows are returned as the
	 * list's children in order.
	 */
	private static List<View> rows(ListView lv) {
		shadowOf(lv).populateItems();
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++)
			rows.add(lv.getChildAt(i));
		return rows;
	}

	private static SearchCourseWeekTableActivity table(Intent in, String course) throws InterruptedException {
		SearchCourseWeekTableActivity t = Robolectric.buildActivity(SearchCourseWeekTableActivity.class, in).setup().get();
		Backend.await(() -> find(t.findViewById(R.id.item_course_week_01), course) != null);
		return t;
	}

	/**
	 * Starts EditCourseActivity for a result. peek leaves that start pending so back() can pair
	 * the result with it.
	 */
	private static EditCourseActivity edit(CoursesListActivity list, int row) {
		rows(list.findViewById(R.id.lv_courses_list)).get(row).findViewById(R.id.tv_edit_courselist_item).performClick();
		Intent in = shadowOf(list).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(EditCourseActivity.class, viaSystem(in)).setup().get();
	}

	/**
	 * Delivers the edit screen's result code and a parcelled copy of its data to the list against
	 * the start edit() peeked at. A missing result intent is passed on as null.
	 */
	private static void back(CoursesListActivity list, EditCourseActivity edit) {
		ShadowActivity done = shadowOf(edit);
		Intent data = done.getResultIntent() == null ? null : viaSystem(done.getResultIntent());
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, done.getResultCode(), data);
	}

	/**
	 * Round-trips the intent through a Parcel, so the receiver gets fresh copies of Parcelable
	 * extras such as the course rather than the sender's objects.
	 */
	private static Intent viaSystem(Intent in) {
		Parcel p = Parcel.obtain();
		in.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		return copy;
	}

	/**
	 * Consumes the next started intent and fails if the action started nothing.
	 */
	private static Intent next(Activity a) {
		Intent in = shadowOf(a).getNextStartedActivity();
		assertNotNull(in);
		return in;
	}

	@SuppressWarnings("unchecked")
	private static View page(ShowCourseActivity a, int weekday) throws Exception {
		Object adapter = ((ViewPager) a.findViewById(R.id.vp_showcourse_day)).getAdapter();
		Field pages = ShowCourseViewPagerAdapter.class.getDeclaredField("list");
		pages.setAccessible(true);
		return ((List<View>) pages.get(adapter)).get(weekday - 1);
	}

	/**
	 * Draws the courses for the given week and returns the slot from the page of the first
	 * course's weekday, so every course passed should share that weekday.
	 */
	private static View daySlot(Context ctx, int week, int slot, Tcourse... courses) {
		return new GetCourses(ctx, week).getListview(Arrays.asList(courses)).get(courses[0].getWeekday() - 1).findViewById(slot);
	}

	private static View column(Context ctx, int week, Tcourse... courses) {
		LinearLayout column = new LinearLayout(ctx);
		CoursesUtils.setView(ctx, column, Arrays.asList(courses), week, 0);
		return column;
	}

	/**
	 * Depth-first search for a visible TextView whose text starts with prefix. A hidden view ends
	 * the search below it, so hidden cells count as absent, which the assertNull checks rely on.
	 */
	private static TextView find(View root, String prefix) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text(root).startsWith(prefix))
			return (TextView) root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = find(((ViewGroup) root).getChildAt(i), prefix);
			if (t != null)
				return t;
		}
		return null;
	}

	/** The view id under an activity, a dialog or a view. */
	private static <T extends View> T v(Object root, int id) {
		return root instanceof Activity ? ((Activity) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
	}

	private static void click(Object root, int id) {
		v(root, id).performClick();
	}

	private static void type(Object root, int id, String text) {
		((EditText) v(root, id)).setText(text);
	}

	private static int dayColor(Activity a, int day) {
		return ((TextView) a.findViewById(id("tv_showcourse_day_of_week_0" + day))).getCurrentTextColor();
	}

	/**
	 * Resolves an id by resource name, for ids built from numbers such as tab or column indexes.
	 */
	private static int id(String name) {
		Context ctx = RuntimeEnvironment.getApplication();
		return ctx.getResources().getIdentifier(name, "id", ctx.getPackageName());
	}

	/** A cell of a day page: periods begin-end, or the single period begin (end 0). */
	private static int cell(int begin, int end) {
		// cell(3, 5) names ll_showcourse_viewpager_item_03_05, and cell(9, 0) names
		// ll_showcourse_viewpager_item_09.
		return id(String.format(end == 0 ? "ll_showcourse_viewpager_item_%02d" : "ll_showcourse_viewpager_item_%02d_%02d", begin, end));
	}

	/**
	 * Compares backgrounds by the resource id the drawable was created from, not by pixels.
	 */
	private static int bg(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(Object root, int id) {
		return text(v(root, id));
	}

	/**
	 * Matches exact names in the static list and returns null when none matches. While the list is
	 * null, the loop throws NullPointerException.
	 */
	private static Tcourse course(String name) {
		for (Tcourse t : ShowCourseActivity.courseList)
			if (t.getCourseName().equals(name))
				return t;
		return null;
	}

	/**
	 * Courses share a slot when their weekday and first period match, whatever their end period or
	 * weeks; the identity check skips the course itself.
	 */
	private static boolean sharesSlot(Tcourse t) {
		for (Tcourse o : ShowCourseActivity.courseList)
			if (o != t && o.getWeekday() == t.getWeekday() && o.getCourseBegin() == t.getCourseBegin())
				return true;
		return false;
	}

	/**
	 * Teacher and location are left unset; only the fields the layout rules read are filled.
	 */
	private static Tcourse tcourse(int weekday, int begin, int end, int weekBegin, int weekEnd, String name) {
		Tcourse t = new Tcourse();
		t.setWeekday(weekday);
		t.setCourseBegin(begin);
		t.setCourseEnd(end);
		t.setWeekBegin(weekBegin);
		t.setWeekEnd(weekEnd);
		t.setCourseName(name);
		return t;
	}
}
