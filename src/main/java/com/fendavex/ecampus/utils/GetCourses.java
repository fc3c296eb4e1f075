/*
 * Builds seven per-day timetable pages for one teaching week from a list of Tcourse records.
 * getListview first sorts every course into the courses grid by weekday and starting period, then
 * calls getScheduleView once per day. getScheduleView inflates a fresh page, points the shared
 * cell fields at that page's views and fills its merged period blocks from the grid. A course
 * whose week range contains WeekInTime is drawn white and any other grey through setBackgruond,
 * and colorMap records which colour each day's block got first, so later courses in the same slot
 * only switch the block to its stacked background. The grid has to be complete before any page is
 * built, which is why getListview fills it before its page loop.
 */
package com.fendavex.ecampus.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCourses {
	/**
	 * Holds the list most recently passed to getListview; page building reads the list passed as
	 * an argument, not this field.
	 */
	List<Tcourse> courseList;
	private Context context;
	/**
	 * Indexed [weekday-1][courseBegin-1][slot]: 7 days, 13 periods and up to 10 courses starting
	 * at the same day and period. Slots fill from 0 without gaps, so readers stop at the first
	 * null.
	 */
	private Tcourse[][][] courses;
	/**
	 * Week number compared inclusively with each course's getWeekBegin and getWeekEnd to choose
	 * white (inside the range) or grey (outside).
	 */
	private int WeekInTime;

	public GetCourses(Context context, int WeekInTime) {
		this.context = context;
		this.courses = new Tcourse[7][13][10];
		this.WeekInTime = WeekInTime;
	}

	/**
	 * Returns one page per weekday, Monday-indexed 1 to 7, and always returns exactly seven views.
	 * When the list is null, no course is stored and every page comes back blank with tag true.
	 */
	public List<View> getListview(List<Tcourse> courseList) {
		this.courseList = courseList;
		List<View> listviews = new ArrayList<View>();
		if (courseList != null) {
			for (int n = 0; n < courseList.size(); n++) {
				Tcourse course = courseList.get(n);
				// Both values are 1-based, hence the minus one; weekday 3 with courseBegin 3 lands
				// in courses[2][2]. A weekday outside 1 to 7 or a start outside 1 to 13 throws
				// ArrayIndexOutOfBoundsException.
				int j = course.getCourseBegin() - 1;
				int i = course.getWeekday() - 1;
				// Takes the first free slot. If all 10 slots for that day and period are taken,
				// the loop ends without storing the course, and it is never shown.
				for (int l = 0; l < 10; l++) {
					if (courses[i][j][l] == null) {
						courses[i][j][l] = course;
						break;
					}
				}
			}
		}
		// i runs 1 to 7 because getScheduleView subtracts one to index the grid.
		for (int i = 1; i < 8; ++i) {
			View view = getScheduleView(i, courseList);
			listviews.add(view);
		}
		return listviews;
	}

	// 课程颜色：白：1，灰：0（每次生成课程表重新记录）
	private Map<String, Integer> colorMap = new HashMap<String, Integer>();

	/**
	 * Builds the page for day i (1 to 7) by reading courses[i-1]. Because it rebinds the tv and v
	 * fields each time, those fields refer only to the page being built and, after the call, to
	 * the last page built.
	 */
	private View getScheduleView(int i, List<Tcourse> courseList) {
		/*********************************************************************
		 * 设置控件和关联关系
		 *********************************************************************/
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_showcourse_viewpager, null);
		// Tag true marks a page with no data; none of its cells are bound or changed.
		if (courseList == null) {
			view.setTag(true);
			return view;
		}
		// The single-period text views are looked up here, but the drawing below uses only the
		// merged-block views and space02.
		tv01 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_01);
		tv02 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_02);
		tv03 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_03);
		tv04 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_04);
		tv05 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_05);
		tv06 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_06);
		tv07 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_07);
		tv08 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_08);
		tv09 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_09);
		tv10 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_10);
		tv11 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_11);
		tv12 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_12);
		tv13 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_13);

		tv01_02 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_01_02);
		tv03_05 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_03_05);
		tv03_04 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_03_04);

		tv06_08 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_06_08);
		tv06_07 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_06_07);

		tv09_10 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_09_10);

		tv11_13 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_11_13);
		tv11_12 = (TextView) view
				.findViewById(R.id.tv_showcourse_viewpager_item_11_12);

		// The ll_ containers are what get shown, hidden and given backgrounds; the tv_ views only
		// carry course text.
		v01 = view.findViewById(R.id.ll_showcourse_viewpager_item_01);
		v02 = view.findViewById(R.id.ll_showcourse_viewpager_item_02);
		v03 = view.findViewById(R.id.ll_showcourse_viewpager_item_03);
		v04 = view.findViewById(R.id.ll_showcourse_viewpager_item_04);
		v05 = view.findViewById(R.id.ll_showcourse_viewpager_item_05);
		v06 = view.findViewById(R.id.ll_showcourse_viewpager_item_06);
		v07 = view.findViewById(R.id.ll_showcourse_viewpager_item_07);
		v08 = view.findViewById(R.id.ll_showcourse_viewpager_item_08);
		v09 = view.findViewById(R.id.ll_showcourse_viewpager_item_09);
		v10 = view.findViewById(R.id.ll_showcourse_viewpager_item_10);
		v11 = view.findViewById(R.id.ll_showcourse_viewpager_item_11);
		v12 = view.findViewById(R.id.ll_showcourse_viewpager_item_12);
		v13 = view.findViewById(R.id.ll_showcourse_viewpager_item_13);

		v01_02 = view.findViewById(R.id.ll_showcourse_viewpager_item_01_02);
		v03_05 = view.findViewById(R.id.ll_showcourse_viewpager_item_03_05);
		v03_04 = view.findViewById(R.id.ll_showcourse_viewpager_item_03_04);
		v06_08 = view.findViewById(R.id.ll_showcourse_viewpager_item_06_08);
		v06_07 = view.findViewById(R.id.ll_showcourse_viewpager_item_06_07);
		v09_10 = view.findViewById(R.id.ll_showcourse_viewpager_item_09_10);
		v11_13 = view.findViewById(R.id.ll_showcourse_viewpager_item_11_13);
		v11_12 = view.findViewById(R.id.ll_showcourse_viewpager_item_11_12);

		space02 = (TextView) view
				.findViewById(R.id.tv_showcourse_item_space02);

		/*********************************************************************
		 * 区分“灰白”课程布局
		 *********************************************************************/
		int k = i - 1;
		// Only starts at periods 1, 3, 6, 9 and 11 (j = 0, 2, 5, 8, 10) have a layout block.
		// Courses starting at any other period are stored in the grid but not drawn.
		for (int j = 0; j < 13; j++) {
			switch (j) {
			case 0:
				// Walks the courses stacked on this day and period in insertion order and stops at
				// the first empty slot.
				for (int col = 0; col < 10; col++) {
					if (courses[k][j][col] != null) {
						Tcourse course = courses[k][j][col];
						// Inclusive on both ends: with WeekInTime 5, a course for weeks 5 to 5 is
						// white and one for weeks 6 to 16 is grey.
						if (WeekInTime >= course.getWeekBegin()
								&& WeekInTime <= course.getWeekEnd()) {

							// Text equal to the empty string marks the first course for this
							// block. It shows the merged block, makes the single-period cells
							// INVISIBLE so they keep their space, sets text and the plain
							// background, and records the colour.
							if ("".equals(tv01_02.getText())) {
								v01_02.setVisibility(View.VISIBLE);
								v01.setVisibility(View.INVISIBLE);
								v02.setVisibility(View.INVISIBLE);
								setBackgruond(context, course, v01_02,
										tv01_02, 1, false);
								colorMap.put(k + "v01_02", 1);
							} else {
								// For a later in-range course, if the block is already white only
								// the background changes to the stacked white one and the text
								// stays. If it was grey, this course's text replaces it and the
								// block is recorded as white.
								if (colorMap.get(k + "v01_02") == 1)
									setBackgruond(context, course, v01_02,
											null, 1, true);
								else {
									setBackgruond(context, course, v01_02,
											tv01_02, 1, true);
									colorMap.put(k + "v01_02", 1);
								}
							}
						} else {
							if ("".equals(tv01_02.getText())) {
								v01_02.setVisibility(View.VISIBLE);
								v01.setVisibility(View.INVISIBLE);
								v02.setVisibility(View.INVISIBLE);
								setBackgruond(context, course, v01_02,
										tv01_02, 0, false);
								colorMap.put(k + "v01_02", 0);
							} else {
								// An out-of-range later course never replaces the text; it
								// reapplies the recorded colour with the stacked background.
								setBackgruond(context, course, v01_02, null,
										colorMap.get(k + "v01_02"), true);
							}
						}
					} else
						break;
				}
				break;
			
			case 2:
				for (int col = 0; col < 10; col++) {
					if (courses[k][j][col] != null) {
						Tcourse course = courses[k][j][col];
						if (WeekInTime >= course.getWeekBegin()
								&& WeekInTime <= course.getWeekEnd()) {

							// Periods 3 onward can be a 3-4 block or a 3-5 block, so both texts
							// must be empty for a course to count as first. A course ending at
							// period 5 gets the 3-5 block and anything else gets 3-4.
							if ("".equals(tv03_05.getText())
									&& "".equals(tv03_04.getText())) {
								if (course.getCourseEnd() == 5) {
									v03.setVisibility(View.INVISIBLE);
									v04.setVisibility(View.INVISIBLE);
									v05.setVisibility(View.INVISIBLE);
									// A v01_02 that is GONE takes no space, so it is made
									// INVISIBLE to keep the blocks below at their period
									// positions.
									if (v01_02.getVisibility() == View.GONE)
										v01_02.setVisibility(View.INVISIBLE);
									v03_04.setVisibility(View.GONE);
									v03_05.setVisibility(View.VISIBLE);
									setBackgruond(context, course, v03_05,
											tv03_05, 1, false);
									colorMap.put(k + "v03_05", 1);
								} else {
									v03.setVisibility(View.INVISIBLE);
									v04.setVisibility(View.INVISIBLE);
									v03_05.setVisibility(View.GONE);
									if (v01_02.getVisibility() == View.GONE)
										v01_02.setVisibility(View.INVISIBLE);
									v03_04.setVisibility(View.VISIBLE);
									setBackgruond(context, course, v03_04,
											tv03_04, 1, false);
									colorMap.put(k + "v03_04", 1);
								}

							} else {
								// Picks the block by this course's own end and checks for null
								// because that block may never have been recorded. Example: on day
								// k=2 a white 3-5 course stores "2v03_05"=1. A second 3-5 course
								// in range then only gets the stacked white background, while a
								// 3-4 course finds no "2v03_04" key and takes over the 3-4 text as
								// white.
								if (course.getCourseEnd() == 5) {
									if (colorMap.get(k + "v03_05") != null
											&& colorMap.get(k + "v03_05") == 1)
										setBackgruond(context, course, v03_05,
												null, 1, true);
									else {
										setBackgruond(context, course, v03_05,
												tv03_05, 1, true);
										colorMap.put(k + "v03_05", 1);
									}
								} else {
									if (colorMap.get(k + "v03_04") != null
											&& colorMap.get(k + "v03_04") == 1)
										setBackgruond(context, course, v03_04,
												null, 1, true);
									else {
										setBackgruond(context, course, v03_04,
												tv03_04, 1, true);
										colorMap.put(k + "v03_04", 1);
									}
								}
							}
						} else {
							if ("".equals(tv03_05.getText())
									&& "".equals(tv03_04.getText())) {
								if (course.getCourseEnd() == 5) {
									v03.setVisibility(View.INVISIBLE);
									v04.setVisibility(View.INVISIBLE);
									v05.setVisibility(View.INVISIBLE);
									if (v01_02.getVisibility() == View.GONE)
										v01_02.setVisibility(View.INVISIBLE);
									v03_04.setVisibility(View.GONE);
									v03_05.setVisibility(View.VISIBLE);
									setBackgruond(context, course, v03_05,
											tv03_05, 0, false);
									colorMap.put(k + "v03_05", 0);
								} else {
									v03.setVisibility(View.INVISIBLE);
									v04.setVisibility(View.INVISIBLE);
									v05.setVisibility(View.INVISIBLE);
									if (v01_02.getVisibility() == View.GONE)
										v01_02.setVisibility(View.INVISIBLE);
									v03_05.setVisibility(View.GONE);
									v03_04.setVisibility(View.VISIBLE);
									setBackgruond(context, course, v03_04,
											tv03_04, 0, false);
									colorMap.put(k + "v03_04", 0);
								}
							} else {
								// For a grey later course, the 3-5 block is used if it was
								// recorded, otherwise 3-4, and the colour already recorded for
								// that block is reapplied.
								if (colorMap.get(k + "v03_05") != null)
									setBackgruond(context, course, v03_05,
											null, colorMap.get(k + "v03_05"),
											true);
								else
									setBackgruond(context, course, v03_04,
											null, colorMap.get(k + "v03_04"),
											true);
							}
						}
					} else
						break;
				}
				break;
			case 5:
				for (int col = 0; col < 10; col++) {
					if (courses[k][j][col] != null) {
						Tcourse course = courses[k][j][col];
						if (WeekInTime >= course.getWeekBegin()
								&& WeekInTime <= course.getWeekEnd()) {

							// Same scheme as periods 3 onward, with blocks 6-8 and 6-7 chosen by
							// whether the course ends at period 8.
							if ("".equals(tv06_08.getText())
									&& "".equals(tv06_07.getText())) {
								if (course.getCourseEnd() == 8) {
									v06.setVisibility(View.INVISIBLE);
									v07.setVisibility(View.INVISIBLE);
									v08.setVisibility(View.INVISIBLE);
									v06_07.setVisibility(View.GONE);
									// space02 is removed with the three-period 6-8 block, but only
									// hidden with the 6-7 block, so its space stays in the layout.
									space02.setVisibility(View.GONE);
									v06_08.setVisibility(View.VISIBLE);
									setBackgruond(context, course, v06_08,
											tv06_08, 1, false);
									colorMap.put(k + "v06_08", 1);
								} else {
									v06.setVisibility(View.INVISIBLE);
									v07.setVisibility(View.INVISIBLE);
									v08.setVisibility(View.INVISIBLE);
									v06_08.setVisibility(View.GONE);
									v06_07.setVisibility(View.VISIBLE);
									space02.setVisibility(View.INVISIBLE);
									setBackgruond(context, course, v06_07,
											tv06_07, 1, false);
									colorMap.put(k + "v06_07", 1);
								}
							} else {
								if (course.getCourseEnd() == 8) {
									if (colorMap.get(k + "v06_08") != null
											&& colorMap.get(k + "v06_08") == 1)
										setBackgruond(context, course, v06_08,
												null, 1, true);
									else {
										setBackgruond(context, course, v06_08,
												tv06_08, 1, true);
										colorMap.put(k + "v06_08", 1);
									}
								} else {
									if (colorMap.get(k + "v06_07") != null
											&& colorMap.get(k + "v06_07") == 1)
										setBackgruond(context, course, v06_07,
												null, 1, true);
									else {
										setBackgruond(context, course, v06_07,
												tv06_07, 1, true);
										colorMap.put(k + "v06_07", 1);
									}
								}
							}
						} else {
							// Grey first course for periods 6 onward: same layout switches as the
							// white branch, with colour 0 recorded.
							if ("".equals(tv06_08.getText())
									&& "".equals(tv06_07.getText())) {
								if (course.getCourseEnd() == 8) {
									v06.setVisibility(View.INVISIBLE);
									v07.setVisibility(View.INVISIBLE);
									v08.setVisibility(View.INVISIBLE);
									v06_07.setVisibility(View.GONE);
									space02.setVisibility(View.GONE);
									v06_08.setVisibility(View.VISIBLE);
									setBackgruond(context, course, v06_08,
											tv06_08, 0, false);
									colorMap.put(k + "v06_08", 0);
								} else {
									v06.setVisibility(View.INVISIBLE);
									v07.setVisibility(View.INVISIBLE);
									v08.setVisibility(View.INVISIBLE);
									v06_08.setVisibility(View.GONE);
									v06_07.setVisibility(View.VISIBLE);
									space02.setVisibility(View.INVISIBLE);
									setBackgruond(context, course, v06_07,
											tv06_07, 0, false);
									colorMap.put(k + "v06_07", 0);
								}
							} else {
								if (colorMap.get(k + "v06_08") != null)
									setBackgruond(context, course, v06_08,
											null, colorMap.get(k + "v06_08"),
											true);
								else
									setBackgruond(context, course, v06_07,
											null, colorMap.get(k + "v06_07"),
											true);
							}
						}
					} else
						break;
				}
				break;
			
			case 8:
				for (int col = 0; col < 10; col++) {
					if (courses[k][j][col] != null) {
						Tcourse course = courses[k][j][col];
						if (WeekInTime >= course.getWeekBegin()
								&& WeekInTime <= course.getWeekEnd()) {

							// Period 9 has only the 9-10 block, so course end does not select a
							// layout here.
							if ("".equals(tv09_10.getText())) {
								v09_10.setVisibility(View.VISIBLE);
								v09.setVisibility(View.INVISIBLE);
								v10.setVisibility(View.INVISIBLE);
								// When neither afternoon block above is shown, v06_08 is made
								// INVISIBLE so it holds the space above the 9-10 block.
								if (v06_07.getVisibility() == View.GONE
										&& v06_08.getVisibility() == View.GONE)
									v06_08.setVisibility(View.INVISIBLE);
								setBackgruond(context, course, v09_10, tv09_10,
										1, false);
								colorMap.put(k + "v09_10", 1);
							} else {
								if (colorMap.get(k + "v09_10") == 1)
									setBackgruond(context, course, v09_10,
											null, 1, true);
								else {
									setBackgruond(context, course, v09_10,
											tv09_10, 1, true);
									colorMap.put(k + "v09_10", 1);
								}
							}
						} else {
							if ("".equals(tv09_10.getText())) {
								// An out-of-range first course is drawn only if it ends at period
								// 10. Otherwise the block stays empty, and the next course in the
								// slot is again treated as first.
								if (course.getCourseEnd() == 10) {
									v09_10.setVisibility(View.VISIBLE);
									v09.setVisibility(View.INVISIBLE);
									v10.setVisibility(View.INVISIBLE);
									if (v06_07.getVisibility() == View.GONE
											&& v06_08.getVisibility() == View.GONE)
										v06_08.setVisibility(View.INVISIBLE);
									setBackgruond(context, course, v09_10,
											tv09_10, 0, false);
									colorMap.put(k + "v09_10", 0);
								}
							} else {
								// A later grey course keeps the recorded colour and text, and only
								// the stacked background is set.
								setBackgruond(context, course, v09_10, null,
										colorMap.get(k + "v09_10"), true);
							}
						}
					} else
						break;
				}
				break;
			case 10:
				for (int col = 0; col < 10; col++) {
					if (courses[k][j][col] != null) {
						Tcourse course = courses[k][j][col];
						if (WeekInTime >= course.getWeekBegin()
								&& WeekInTime <= course.getWeekEnd()) {

							// Evening slot: the 11-13 or 11-12 block is chosen by whether the
							// course ends at period 13, following the same first/later and
							// white/grey rules as above.
							if ("".equals(tv11_12.getText())
									&& "".equals(tv11_13.getText())) {
								if (course.getCourseEnd() == 13) {
									v11.setVisibility(View.INVISIBLE);
									v12.setVisibility(View.INVISIBLE);
									v13.setVisibility(View.INVISIBLE);

									v11_12.setVisibility(View.GONE);
									v11_13.setVisibility(View.VISIBLE);

									setBackgruond(context, course, v11_13,
											tv11_13, 1, false);
									colorMap.put(k + "v11_13", 1);
								} else {
									v11.setVisibility(View.INVISIBLE);
									v12.setVisibility(View.INVISIBLE);
									v13.setVisibility(View.INVISIBLE);

									v11_13.setVisibility(View.GONE);
									v11_12.setVisibility(View.VISIBLE);

									setBackgruond(context, course, v11_12,
											tv11_12, 1, false);
									colorMap.put(k + "v11_12", 1);
								}
							} else {
								if (course.getCourseEnd() == 13) {
									if (colorMap.get(k + "v11_13") != null
											&& colorMap.get(k + "v11_13") == 1)
										setBackgruond(context, course, v11_13,
												null, 1, true);
									else {
										setBackgruond(context, course, v11_13,
												tv11_13, 1, true);
										colorMap.put(k + "v11_13", 1);
									}
								} else {
									if (colorMap.get(k + "v11_12") != null
											&& colorMap.get(k + "v11_12") == 1)
										setBackgruond(context, course, v11_12,
												null, 1, true);
									else {
										setBackgruond(context, course, v11_12,
												tv11_12, 1, true);
										colorMap.put(k + "v11_12", 1);
									}
								}
							}
						} else {
							if ("".equals(tv11_12.getText())
									&& "".equals(tv11_13.getText())) {
								if (course.getCourseEnd() == 13) {
									v11.setVisibility(View.INVISIBLE);
									v12.setVisibility(View.INVISIBLE);
									v13.setVisibility(View.INVISIBLE);

									v11_12.setVisibility(View.GONE);
									v11_13.setVisibility(View.VISIBLE);

									setBackgruond(context, course, v11_13,
											tv11_13, 0, false);
									colorMap.put(k + "v11_13", 0);
								} else {
									v11.setVisibility(View.INVISIBLE);
									v12.setVisibility(View.INVISIBLE);
									v13.setVisibility(View.INVISIBLE);

									v11_13.setVisibility(View.GONE);
									v11_12.setVisibility(View.VISIBLE);

									setBackgruond(context, course, v11_12,
											tv11_12, 0, false);
									colorMap.put(k + "v11_12", 0);
								}
							} else {
								// The 11-13 block is preferred when it was recorded; otherwise the
								// colour recorded for 11-12 is reapplied.
								if (colorMap.get(k + "v11_13") != null)
									setBackgruond(context, course, v11_13,
											null, colorMap.get(k + "v11_13"),
											true);
								else
									setBackgruond(context, course, v11_12,
											null, colorMap.get(k + "v11_12"),
											true);
							}
						}
					} else
						break;
				}
				break;
			}
		}
		return view;
	}

	/**
	 * Cell fields rebound by every getScheduleView call; the v fields are containers, the tv
	 * fields their texts. The merged names give the first and last period each block spans.
	 */
	TextView space01;
	TextView space02;
	TextView tv01;
	TextView tv02;
	TextView tv03;
	TextView tv04;
	TextView tv05;
	TextView tv06;
	TextView tv07;
	TextView tv08;
	TextView tv09;
	TextView tv10;
	TextView tv11;
	TextView tv12;
	TextView tv13;

	View v01;
	View v02;
	View v03;
	View v04;
	View v05;
	View v06;
	View v07;
	View v08;
	View v09;
	View v10;
	View v11;
	View v12;
	View v13;

	TextView tv01_02;
	TextView tv03_05;
	TextView tv03_04;

	TextView tv06_08;
	TextView tv06_07;

	TextView tv09_10;

	TextView tv11_13;
	TextView tv11_12;

	View v01_02;
	View v03_05;
	View v03_04;
	View v06_08;
	View v06_07;
	View v09_10;
	View v11_13;
	View v11_12;

	/**
	 * Flag 0 draws grey and flag 1 draws white, matching the values stored in colorMap; any other
	 * flag changes nothing. isMore picks the variant drawable that signals more than one course in
	 * the block.
	 */
	private void setBackgruond(Context context, Tcourse course, View view,
			TextView text, int flag, boolean isMore) {
		switch (flag) {
		case 0:
			// A null text leaves the existing text in place, so the caller can restyle a block
			// without replacing the course already shown in it.
			if (text != null) {
				text.setText(AppUtils.getCourse2g(context, course));
			}
			if (isMore) {
				view.setBackgroundResource(R.drawable.img_grey_more_coursebackground);
			} else {
				view.setBackgroundResource(R.drawable.img_grey_coursebackground);
			}
			break;
		case 1:
			if (text != null) {
				// White and grey blocks take their text from different AppUtils formatters,
				// getCourse2b and getCourse2g.
				text.setText(AppUtils.getCourse2b(context, course));
			}
			if (isMore) {
				view.setBackgroundResource(R.drawable.img_white_more_coursebackground);
			} else {
				view.setBackgroundResource(R.drawable.img_white_coursebackground);
			}
			break;
		}
	}
}
