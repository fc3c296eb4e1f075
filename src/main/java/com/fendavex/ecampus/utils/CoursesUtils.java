/*
 * Shared helpers for the timetable screens. setView builds one day's column of course cells from a
 * course list and hands the tapped cell's courses to the next screen through the static cs field.
 * loadCourses and saveCourses work as a pair: when the timetable screen is not open, they read the
 * logged-in user's stored timetable into ShowCourseActivity.courseList and later write it back.
 * charConversion turns numbers into Chinese numerals.
 */
package com.fendavex.ecampus.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.ui.CoursesListActivity;
import com.fendavex.ecampus.ui.CoursesSearchDetialActivity;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.ShowCourseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 课程表公用：周视图的一列、课程的传递、学院专业班级列表
 */
public class CoursesUtils {

	/**
	 * 传给下一个界面的课程（CoursesListActivity、CoursesSearchDetialActivity 读取）
	 */
	public static List<Tcourse> cs;

	/**
	 * 学院 -> 专业 -> 班级，按班级查课表时的选项，顺序即显示顺序
	 */
	public static final String COLLEGE_NAME = "{"
			+ "\"软件学院\":{"
			+ "\"软件工程\":[\"2012级软件工程1班\",\"2012级软件工程2班\"],"
			+ "\"网络工程\":[\"2012级网络工程1班\",\"2012级网络工程2班\"]},"
			+ "\"信息技术学院\":{"
			+ "\"计算机科学与技术\":[\"2012级计算机科学与技术1班\",\"2012级计算机科学与技术2班\"],"
			+ "\"电子信息工程\":[\"2012级电子信息工程1班\",\"2012级电子信息工程2班\"],"
			+ "\"通信工程\":[\"2012级通信工程1班\",\"2012级通信工程2班\"]},"
			+ "\"外国语学院\":{"
			+ "\"英语\":[\"2012级英语1班\",\"2012级英语2班\"],"
			+ "\"日语\":[\"2012级日语1班\",\"2012级日语2班\"]},"
			+ "\"商学院\":{"
			+ "\"会计学\":[\"2012级会计学1班\",\"2012级会计学2班\"],"
			+ "\"市场营销\":[\"2012级市场营销1班\",\"2012级市场营销2班\"]}"
			+ "}";

	private static final String[] NUMBER = { "零", "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十" };

	/**
	 * 数字转中文：3 -> 三，12 -> 十二（星期和节次共用）
	 */
	public static String charConversion(int i) {
		// Examples: 7 gives 七 and 15 gives 十五. 20 gives 二十, because the units digit is dropped
		// when it is 0, and 47 gives 四十七. Negative numbers and values of 100 or more come back as
		// plain digits.
		if (i >= 0 && i <= 10)
			return NUMBER[i];
		if (i > 10 && i < 20)
			return NUMBER[10] + NUMBER[i % 10];
		if (i >= 20 && i < 100)
			return NUMBER[i / 10] + NUMBER[10] + (i % 10 == 0 ? "" : NUMBER[i % 10]);
		return String.valueOf(i);
	}

	/**
	 * 课程表界面没有打开时（ShowCourseActivity.courseList 为 null），读出登录用户保存在本地的课程表；
	 * 返回 true 时加课后要调用 saveCourses 存回。
	 */
	public static boolean loadCourses(Context context) {
		// Returns false without changing anything when the list is already loaded, when no user is
		// logged in, or when the userId stored in the course preferences belongs to someone else.
		if (ShowCourseActivity.courseList != null || Constant.user == null
				|| !Constant.user.getUserId().equals(context.getSharedPreferences("course",
						Context.MODE_PRIVATE).getString("userId", "none")))
			return false;
		ShowCourseActivity.courseList = FinalDb.create(context, "ecampus.db").findAll(Tcourse.class);
		return true;
	}

	/**
	 * 把 loadCourses 读出的课程表存回本地
	 */
	public static void saveCourses(Context context) {
		// Valid only after loadCourses returned true. It replaces every stored Tcourse with the
		// in-memory list, then clears courseList so that a later loadCourses reads the table
		// again.
		FinalDb db = FinalDb.create(context, "ecampus.db");
		db.deleteAll(Tcourse.class);
		for (Tcourse c : ShowCourseActivity.courseList)
			db.save(c);
		ShowCourseActivity.courseList = null;
	}

	/**
	 * 周视图中一天的一列：每节一格，空节为空白格，一门课从开始节到结束节占一个格。
	 * 本周有课（week 在开始周和结束周之间）为白色，不在本周为灰色；同一开始节有多门课时用 more 背景，
	 * 本周的课优先显示。点击格子：mode 0 打开 CoursesListActivity，mode 1 打开
	 * CoursesSearchDetialActivity，课程经 cs 传递。
	 */
	public static void setView(final Context context, LinearLayout layout,
			List<Tcourse> list, int week, final int mode) {
		layout.removeAllViews();
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.course_period_height);
		int margin = context.getResources().getDimensionPixelSize(
				R.dimen.course_cell_margin);
		// Periods run from 1 to 13. Each pass consumes periods i to end, so i always moves forward
		// by at least one.
		int i = 1;
		while (i <= 13) {
			// 从第 i 节开始的课
			List<Tcourse> begins = new ArrayList<Tcourse>();
			Tcourse show = null;
			for (Tcourse c : list) {
				if (c.getCourseBegin() == i) {
					begins.add(c);
					if (show == null && week >= c.getWeekBegin()
							&& week <= c.getWeekEnd())
						show = c;
				}
			}
			if (begins.isEmpty()) {
				View blank = new View(context);
				blank.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height));
				layout.addView(blank);
				i++;
				continue;
			}
			// A course within its week range wins the cell and makes it white. If no course
			// starting at i is in range, the first one is shown in grey.
			boolean white = show != null;
			if (show == null)
				show = begins.get(0);
			// end is clamped to the range i to 13. A course whose end lies before its start still
			// takes one period, and the column never runs past period 13.
			int end = show.getCourseEnd();
			if (end < i)
				end = i;
			if (end > 13)
				end = 13;
			// 格子内开始的其他课也归这个格子
			final List<Tcourse> courses = new ArrayList<Tcourse>();
			// Example: A runs periods 1-2 and B starts at 2. At i = 1, A is shown and end is 2. B
			// also starts inside the cell, so courses is [A, B] and the "more" background is used.
			// The cell is two periods tall, and the next pass begins at 3.
			for (Tcourse c : list) {
				if (c.getCourseBegin() >= i && c.getCourseBegin() <= end)
					courses.add(c);
			}
			boolean isMore = courses.size() > 1;

			TextView cell = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height
							* (end - i + 1) - 2 * margin);
			lp.setMargins(margin, margin, margin, margin);
			cell.setLayoutParams(lp);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			cell.setText(show.getCourseName() + "\n" + show.getLocation());
			if (white) {
				cell.setTextColor(Color.BLACK);
				cell.setBackgroundResource(isMore ? R.drawable.img_white_more_coursebackground
						: R.drawable.img_white_coursebackground);
			} else {
				cell.setTextColor(Color.GRAY);
				cell.setBackgroundResource(isMore ? R.drawable.img_grey_more_coursebackground
						: R.drawable.img_grey_coursebackground);
			}
			cell.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					cs = courses;
					Intent in = new Intent(context,
							mode == 0 ? CoursesListActivity.class
									: CoursesSearchDetialActivity.class);
					context.startActivity(in);
				}
			});
			layout.addView(cell);
			i = end + 1;
		}
	}
}
