/*
 * Shows the current user's timetable in two tabs: a ViewPager with one page per weekday, under a
 * header of this week's dates, and a seven-column grid for the whole week. onCreate binds views
 * and listeners, fills the header dates and the months array from the device calendar, then picks
 * a source. Courses come from the local FinalDb when the user id stored in the "course"
 * preferences matches the current user, and over HTTP otherwise. Both paths set the static
 * courseList and weekInt, build the pager adapter and call setCourseOfWeek to refill the grid
 * buckets. Once isNeedSave is set, onDestroy writes courseList to the database, replacing stored
 * rows; a reply that arrives after destruction is written directly.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.adapter.ShowCourseViewPagerAdapter;
import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CoursesUtils;
import com.fendavex.ecampus.utils.GetCourses;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Column index 0 to 6 means Monday to Sunday throughout: the header labels, the months array, the
 * pager pages and the grid buckets all use this order.
 */
public class ShowCourseActivity extends Activity {
	private Button btnBack, btnRefresh;
	private RadioButton rbTitleLeft, rbTitleRight;

	/**
	 * Header labels for the dates and weekday names of columns 01 (Monday) through 07 (Sunday);
	 * setData fills the dates and every selection handler recolors them.
	 */
	private TextView tvMonth, tvWeek, tvDayOfMonth01, tvDayOfMonth02,
			tvDayOfMonth03, tvDayOfMonth04, tvDayOfMonth05, tvDayOfMonth06,
			tvDayOfMonth07;
	private TextView tvDayOfWeek01, tvDayOfWeek02, tvDayOfWeek03,
			tvDayOfWeek04, tvDayOfWeek05, tvDayOfWeek06, tvDayOfWeek07;
	/**
	 * Tappable header cells, one per column; each moves the pager to its own page.
	 */
	private View v01, v02, v03, v04, v05, v06, v07;
	/**
	 * progerssDialog covers network fetches and ignores outside taps; promptDialog asks before a
	 * refetch started from the menu.
	 */
	private Dialog progerssDialog, promptDialog;
	/**
	 * Month number (1 to 12) of the date shown in each column, filled by setDayOfMonthDown and
	 * setDayOfMonthUp and read by onPageSelected for the month label.
	 */
	private int[] months;
	private Resources resources;

	// 第一个Tab功能
	private ViewPager mPager;

	// 第二个Tab功能
	private TextView textViewWeek;
	/**
	 * Grid panel that the right title radio button shows and the left one hides.
	 */
	private View courseOfWeek;
	/**
	 * Grid column containers, Monday to Sunday, each redrawn by CoursesUtils.setView from its
	 * bucket.
	 */
	private LinearLayout week01, week02, week03, week04, week05, week06, week07;

	/**
	 * Per-weekday buckets of courseList, created once in onCreate and emptied and refilled in
	 * place by setCourseOfWeek.
	 */
	private List<Tcourse> courseListWeek01, courseListWeek02,
			courseListWeek03, courseListWeek04, courseListWeek05,
			courseListWeek06, courseListWeek07;
	/**
	 * The seven buckets in Monday-to-Sunday order, handed to each new pager adapter.
	 */
	private List<List<Tcourse>> allCourseList;
	/**
	 * Static list filled from the database or the server, read by onResume and setCourseOfWeek,
	 * and saved and then nulled in onDestroy.
	 */
	public static List<Tcourse> courseList;
	/**
	 * Local store for Tcourse rows; onDestroy and the late-reply branch replace every row.
	 */
	FinalDb dbCourse;
	/**
	 * Static flag checked and cleared in onResume; when set, the pager and grid are rebuilt from
	 * courseList.
	 */
	public static boolean needOnResume = false;
	/**
	 * The "course" preferences, assigned in showCourse; saveUser depends on this assignment.
	 */
	SharedPreferences mySharedPreferences;

	// 菜单
	private View vRelativeLayout;
	private TextView tvMenuItem01, tvMenuItem02;

	/**
	 * Index of the last page selected in the pager.
	 */
	private int tagInt = 0;

	/**
	 * When true, onDestroy writes a non-empty courseList to the database; it is set after a fresh
	 * fetch and in onResume when needOnResume is set.
	 */
	boolean isNeedSave = false;

	/** Set in onDestroy. A fetch answered after that only saves the courses. */
	private boolean destroyed = false;

	/**
	 * Built lazily on the first successful fetch and reused after that.
	 */
	private Dialog refreshDialog = null;

	// 另一个Dialog
	private Button btnConfirm, btnCancel;

	/**
	 * Teaching week number passed to GetCourses and CoursesUtils.setView; stays 1 until a week is
	 * read from AppUtils or from the server's "detail" field.
	 */
	int weekInt = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcourse);

		dbCourse = FinalDb.create(ShowCourseActivity.this, "ecampus.db");

		allCourseList = new ArrayList<List<Tcourse>>();
		months = new int[7];
		// setContentView must come first so findViewById finds the layout's views, and findViews
		// must come before setListener, which attaches listeners to the fields it binds.
		findViews();
		setListener();

		// The adapter receives allCourseList before setCourseOfWeek refills the buckets, so the
		// refill reaches it only because these list objects are never replaced.
		courseListWeek01 = new ArrayList<Tcourse>();
		courseListWeek02 = new ArrayList<Tcourse>();
		courseListWeek03 = new ArrayList<Tcourse>();
		courseListWeek04 = new ArrayList<Tcourse>();
		courseListWeek05 = new ArrayList<Tcourse>();
		courseListWeek06 = new ArrayList<Tcourse>();
		courseListWeek07 = new ArrayList<Tcourse>();
		// Added in column order, so bucket index n matches page n and grid column n + 1.
		allCourseList.add(courseListWeek01);
		allCourseList.add(courseListWeek02);
		allCourseList.add(courseListWeek03);
		allCourseList.add(courseListWeek04);
		allCourseList.add(courseListWeek05);
		allCourseList.add(courseListWeek06);
		allCourseList.add(courseListWeek07);

		// Must be assigned before setData, which colors today's labels with it; the listeners set
		// above read it only later, when they fire.
		resources = getResources();

		// The header is filled from the device clock before any courses load, so the dates appear
		// even when loading fails.
		setData();

		showCourse();

	}

	/**
	 * Compares the user id saved in the "course" preferences (default "none") with the current
	 * user's id. saveUser stores that id whenever the database rows are replaced, so a match means
	 * the stored rows were last written for this user and are loaded locally; any other value,
	 * including the first run, triggers a server fetch. Any exception from either path ends in the
	 * same toast.
	 */
	private void showCourse() {
		// 获取在userID
		mySharedPreferences = getSharedPreferences("course", Activity.MODE_PRIVATE);
		String userId = mySharedPreferences.getString("userId", "none");
		
		try {
			if (userId.equals(Constant.user.getUserId())) {
				getDataFromDb();
			} else {
				getDataFormUrl();
			}
		} catch (Exception e) {
			Toast.makeText(getApplication(), "没有获取课程！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loads every stored Tcourse row into the static courseList. If there are none, the pager and
	 * grid stay empty and no message is shown. The week number here comes from
	 * AppUtils.getNowWeek, not from the server.
	 */
	private void getDataFromDb() {
		courseList = dbCourse.findAll(Tcourse.class);

		if (courseList != null && !courseList.isEmpty()) {
			String weekInTime = AppUtils.getNowWeek()+"";
			tvWeek.setText("第" + weekInTime + "周");
			textViewWeek.setText("第" + weekInTime + "周");
			
			weekInt = Integer.parseInt(weekInTime);
			
			// 周次

			GetCourses getSchedule = new GetCourses(this, weekInt);
			// One view is built per page from the full list; the pager gets these views together
			// with the seven weekday buckets.
			List<View> listViews = getSchedule.getListview(courseList);

			ShowCourseViewPagerAdapter adapter = new ShowCourseViewPagerAdapter(
					this, listViews, allCourseList);
			mPager.setAdapter(adapter);

			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 for
			// Sunday and 1 to 6 for Monday to Saturday. Sunday becomes 7, so the page is week - 1:
			// Thursday gives 5 - 1 = 4, which is page 3, and Sunday gives page 6.
			int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			// Monday maps to page 0, which is already the current page right after setAdapter, so
			// its labels are colored here directly rather than by relying on onPageSelected.
			if (week == 1) {
				tvDayOfWeek01
						.setTextColor(resources.getColor(R.color.blue_text));
				tvDayOfMonth01.setTextColor(resources
						.getColor(R.color.blue_text));
				mPager.setCurrentItem(0);
			} else {
				if (week == 0) {
					week = 7;
				}
				mPager.setCurrentItem(week - 1);
			}

			// Refills the grid tab from the same courseList after the pager is set.
			setCourseOfWeek();
		}

		
	}

	/**
	 * Fetches the course list over HTTP with the token parameter while the progress dialog is
	 * shown. A reply whose "code" is "0" gives the courses (the "reply" value, passed as a string
	 * to JsonParser) and the week number ("detail"). Any other code, a JSONException or a network
	 * failure shows the same toast. onFinish closes the progress dialog after either outcome.
	 */
	private void getDataFormUrl() {

		progerssDialog.show();
		RequestParams params = new RequestParams();
		params.put("token", Constant.TEACH_TOKEN);

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(Constant.TEACH + "/getcourses?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						try {

							JSONObject jobg = new JSONObject(content);
							String code = jobg.getString("code");

							if (code.equals("0")) {
								// The screen was closed while the fetch ran: onDestroy has already
								// run, so the courses are saved here and nothing is shown.
								if (destroyed) {
									// Parsed into a local list because onDestroy has already set
									// courseList to null; a null or empty result leaves the stored
									// rows as they are.
									List<Tcourse> fetched = JsonParser.parserTcourse(jobg.getString("reply"));
									if (fetched != null && !fetched.isEmpty()) {
										// The user id is saved before the rows are replaced, as in
										// onDestroy, so the next showCourse reads from the
										// database.
										saveUser(Constant.user.getUserId());
										// deleteAll empties the whole Tcourse table, so afterwards
										// it holds only this fetch.
										dbCourse.deleteAll(Tcourse.class);
										for (Tcourse t : fetched)
											dbCourse.save(t);
									}
									return;
								}

								// Rows are written only in onDestroy, not here, so courses fetched
								// now reach the database once the screen closes.
								isNeedSave = true; // 需要保存数据

								// Replaces the static list that onResume and onDestroy also read.
								courseList = JsonParser.parserTcourse(jobg
										.getString("reply"));

								// A non-null but empty list still rebuilds the views and shows the
								// dialog; onDestroy then skips saving it, so an empty reply never
								// clears the stored rows.
								if (courseList != null) {

									// The server's week number is used here, while getDataFromDb
									// and onResume compute it with AppUtils.getNowWeek.
									String weekInTime = jobg
											.getString("detail");
									weekInt = Integer.parseInt(weekInTime);

									tvWeek.setText("第" + weekInTime + "周");
									textViewWeek.setText("第" + weekInTime + "周");

									// 周次
									GetCourses getSchedule = new GetCourses(
											ShowCourseActivity.this, weekInt);
									List<View> listViews = getSchedule
											.getListview(courseList);

									ShowCourseViewPagerAdapter adapter = new ShowCourseViewPagerAdapter(
											ShowCourseActivity.this, listViews,
											allCourseList);
									mPager.setAdapter(adapter);

									// Same day-to-page mapping as in getDataFromDb: Monday goes to
									// page 0 with its labels colored directly, and Sunday (0)
									// becomes 7, which is page 6.
									int week = Calendar.getInstance().get(
											Calendar.DAY_OF_WEEK) - 1;
									if (week == 1) {
										tvDayOfWeek01
												.setTextColor(resources
														.getColor(R.color.blue_text));
										tvDayOfMonth01
												.setTextColor(resources
														.getColor(R.color.blue_text));
										mPager.setCurrentItem(0);
									} else {
										if (week == 0) {
											week = 7;
										}
										mPager.setCurrentItem(week - 1);
									}

									// 提示
									if (refreshDialog == null) {
										refreshDialog = new Dialog(
												ShowCourseActivity.this,
												R.style.dialog_style);
										refreshDialog
												.setContentView(R.layout.dialog_text_button);
										refreshDialog
												.setCanceledOnTouchOutside(true);

										// set width for dialog
										WindowManager windowManager = getWindowManager();
										Display display = windowManager
												.getDefaultDisplay();
										WindowManager.LayoutParams lp = refreshDialog
												.getWindow().getAttributes();
										lp.width = display.getWidth();
										refreshDialog.getWindow().setAttributes(
												lp);

										Button btnOK = (Button) refreshDialog
												.findViewById(R.id.btn_dialog_text_button);

										btnOK.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												refreshDialog.dismiss();
											}
										});

									}
									// Shown after every successful fetch that yields a course
									// list, new or reused.
									refreshDialog.show();

									// 表格模式
									setCourseOfWeek();

								} else {
									// Reached when JsonParser returns null for the "reply" value.
									Toast.makeText(getApplication(),
											"没有获取课程！", Toast.LENGTH_SHORT)
											.show();
								}

							} else {
								// Any code other than "0" counts as failure; the pager and grid
								// keep whatever they showed before.
								Toast.makeText(getApplication(), "没有获取课程！",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Also covers a reply that is not JSON or lacks the "code", "reply" or
							// "detail" key.
							e.printStackTrace();
							Toast.makeText(getApplication(), "没有获取课程！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getApplication(), "没有获取课程！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						// The library calls onFinish after onSuccess or onFailure, so the progress
						// dialog closes on every outcome.
						super.onFinish();
						progerssDialog.dismiss();
					}

				});
	}

	/**
	 * Today's column is numbered 1 (Monday) to 7 (Sunday). setDayOfMonthDown fills that column and
	 * the ones before it, setDayOfMonthUp fills the ones after it, and both record each column's
	 * month in months[]. Today's labels are then colored blue.
	 */
	private void setData() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
		int month = (c.get(Calendar.MONTH) + 1);
		tvMonth.setText(month + "月");

		// Same shift as elsewhere: Sunday's 0 becomes 7, so Monday to Sunday are 1 to 7.
		int week = (c.get(Calendar.DAY_OF_WEEK) - 1);
		System.out.println(week + "");
		if (week == 0) {
			week = 7;
		}

		int day = c.get(Calendar.DAY_OF_MONTH);

		// The cases differ only in which labels turn blue. Sunday (7) skips setDayOfMonthUp, which
		// would do nothing there anyway, since uW would be 8.
		switch (week) {
		case 1:
			setDayOfMonthDown(year, month, week, day);
			setDayOfMonthUp(year, month, week, day);
			tvDayOfWeek01.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth01.setTextColor(resources.getColor(R.color.blue_text));
			break;
		case 2:
			setDayOfMonthDown(year, month, week, day);
			setDayOfMonthUp(year, month, week, day);
			tvDayOfWeek02.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth02.setTextColor(resources.getColor(R.color.blue_text));
			break;
		case 3:
			setDayOfMonthDown(year, month, week, day);
			setDayOfMonthUp(year, month, week, day);
			tvDayOfWeek03.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth03.setTextColor(resources.getColor(R.color.blue_text));
			break;
		case 4:
			setDayOfMonthDown(year, month, week, day);
			setDayOfMonthUp(year, month, week, day);
			tvDayOfWeek04.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth04.setTextColor(resources.getColor(R.color.blue_text));
			break;
		case 5:
			setDayOfMonthDown(year, month, week, day);
			setDayOfMonthUp(year, month, week, day);
			tvDayOfWeek05.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth05.setTextColor(resources.getColor(R.color.blue_text));
			break;
		case 6:
			setDayOfMonthDown(year, month, week, day);
			setDayOfMonthUp(year, month, week, day);
			tvDayOfWeek06.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth06.setTextColor(resources.getColor(R.color.blue_text));
			break;
		case 7:
			setDayOfMonthDown(year, month, week, day);
			tvDayOfWeek07.setTextColor(resources.getColor(R.color.blue_text));
			tvDayOfMonth07.setTextColor(resources.getColor(R.color.blue_text));
			break;
		default:
			break;
		}
	}

	// 填充本周中今天之后的日期
	private void setDayOfMonthUp(int year, int month, int week, int day) {
		// Recurses one column at a time. Column week + 1 gets day + 1, rolled to the 1st of the
		// next month when it passes that month's length, and its month goes into months[].
		// Example: Thursday (4) the 30th of month 4 gives column 5 = 1 in month 5, then column 6 =
		// 2 and column 7 = 3. Recursion stops once the column would pass 7.
		int uW = week + 1;
		if (uW <= 7) {
			int uM = month;

			int uD = day + 1;
			// Month lengths are fixed per case, and only February uses the year. December rolls to
			// month 1 without changing the year; within the six days that can follow, February is
			// never reached, so the year is not needed there.
			switch (uM) {
			case 1:
				if (uD > 31) {
					uD = 1;
					uM = 2;
				}
				break;
			case 2:
				int max = 28;
				// Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400.
				if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
					max = 29;
				} else {
					max = 28;
				}
				if (uD > max) {
					uD = 1;
					uM = 3;
				}
				break;
			case 3:
				if (uD > 31) {
					uD = 1;
					uM = 4;
				}
				break;
			case 4:
				if (uD > 30) {
					uD = 1;
					uM = 5;
				}
				break;
			case 5:
				if (uD > 31) {
					uD = 1;
					uM = 6;
				}
				break;
			case 6:
				if (uD > 30) {
					uD = 1;
					uM = 7;
				}
				break;
			case 7:
				if (uD > 31) {
					uD = 1;
					uM = 8;
				}
				break;
			case 8:
				if (uD > 31) {
					uD = 1;
					uM = 9;
				}
				break;
			case 9:
				if (uD > 30) {
					uD = 1;
					uM = 10;
				}
				break;
			case 10:
				if (uD > 31) {
					uD = 1;
					uM = 11;
				}
				break;
			case 11:
				if (uD > 30) {
					uD = 1;
					uM = 12;
				}
				break;
			case 12:
				if (uD > 31) {
					uD = 1;
					uM = 1;
				}
				break;
			default:
				break;
			}
			// Writes the computed day into the label of column uW.
			switch (uW) {
			case 1:
				tvDayOfMonth01.setText(uD + "");
				break;
			case 2:
				tvDayOfMonth02.setText(uD + "");
				break;
			case 3:
				tvDayOfMonth03.setText(uD + "");
				break;
			case 4:
				tvDayOfMonth04.setText(uD + "");
				break;
			case 5:
				tvDayOfMonth05.setText(uD + "");
				break;
			case 6:
				tvDayOfMonth06.setText(uD + "");
				break;
			case 7:
				tvDayOfMonth07.setText(uD + "");
				break;
			default:
				break;
			}
			// Column uW is stored at index uW - 1, so months[] and the pager pages share the
			// zero-based order.
			months[uW - 1] = uM;

			// Passes on the possibly rolled month and day, so later columns keep counting within
			// the new month.
			setDayOfMonthUp(year, uM, uW, uD);
		}
	}

	// 填充本周中今天及之前的日期
	private void setDayOfMonthDown(int year, int month, int week, int day) {

		// Writes day into column week and stores month in months[], then recurses to column week -
		// 1 with day - 1, rolling back to the last day of the previous month when that reaches 0.
		// Example: a Wednesday (3) on the 1st of month 3 in a leap year puts 1 in column 3 (month
		// 3), then 29 in column 2 (month 2), then 28 in column 1.
		switch (week) {
		case 1:
			tvDayOfMonth01.setText(day + "");
			break;
		case 2:
			tvDayOfMonth02.setText(day + "");
			break;
		case 3:
			tvDayOfMonth03.setText(day + "");
			break;
		case 4:
			tvDayOfMonth04.setText(day + "");
			break;
		case 5:
			tvDayOfMonth05.setText(day + "");
			break;
		case 6:
			tvDayOfMonth06.setText(day + "");
			break;
		case 7:
			tvDayOfMonth07.setText(day + "");
			break;
		default:
			break;
		}

		months[week - 1] = month;

		// Recursion stops after column 1 (Monday).
		int dW = week - 1;
		if (dW >= 1) {
			int dM = month;

			int dD = day - 1;
			// Each case sets dD to the length of the month before dM, so month 3 consults the leap
			// rule for February.
			switch (dM) {
			case 1:
				if (dD <= 0) {
					dD = 31;
					dM = 12;
				}
			case 2:
				if (dD <= 0) {
					dD = 31;
					dM = 1;
				}
				break;
			case 3:
				if (dD <= 0) {
					int max = 28;
					if ((year % 4 == 0 && year % 100 != 0)
							|| (year % 400 == 0)) {
						max = 29;
					} else {
						max = 28;
					}

					dD = max;
					dM = 2;
				}
				break;
			case 4:
				if (dD <= 0) {
					dD = 31;
					dM = 3;
				}
				break;
			case 5:
				if (dD <= 0) {
					dD = 30;
					dM = 4;
				}
				break;
			case 6:
				if (dD <= 0) {
					dD = 31;
					dM = 5;
				}
				break;
			case 7:
				if (dD <= 0) {
					dD = 30;
					dM = 6;
				}
				break;
			case 8:
				if (dD <= 0) {
					dD = 31;
					dM = 7;
				}
				break;
			case 9:
				if (dD <= 0) {
					dD = 31;
					dM = 8;
				}
				break;
			case 10:
				if (dD <= 0) {
					dD = 30;
					dM = 9;
				}
				break;
			case 11:
				if (dD <= 0) {
					dD = 31;
					dM = 10;
				}
				break;
			case 12:
				if (dD <= 0) {
					dD = 30;
					dM = 11;
				}
				break;
			default:
				break;
			}

			setDayOfMonthDown(year, dM, dW, dD);
		}
	}

	/**
	 * Binds every view field and builds the two reusable dialogs; it runs after setContentView and
	 * before setListener. Neither dialog closes on an outside tap.
	 */
	private void findViews() {
		btnBack = (Button) findViewById(R.id.btn_showcourse_back);
		btnRefresh = (Button) findViewById(R.id.btn_refresh_showcourse);

		rbTitleLeft = (RadioButton) findViewById(R.id.rb_showcourse_title1);
		rbTitleRight = (RadioButton) findViewById(R.id.rb_showcourse_title2);

		tvMonth = (TextView) findViewById(R.id.tv_showcourse_month);
		tvWeek = (TextView) findViewById(R.id.tv_showcourse_week);

		tvDayOfMonth01 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_01);
		tvDayOfMonth02 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_02);
		tvDayOfMonth03 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_03);
		tvDayOfMonth04 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_04);
		tvDayOfMonth05 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_05);
		tvDayOfMonth06 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_06);
		tvDayOfMonth07 = (TextView) findViewById(R.id.tv_showcourse_day_of_month_07);

		tvDayOfWeek01 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_01);
		tvDayOfWeek02 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_02);
		tvDayOfWeek03 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_03);
		tvDayOfWeek04 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_04);
		tvDayOfWeek05 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_05);
		tvDayOfWeek06 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_06);
		tvDayOfWeek07 = (TextView) findViewById(R.id.tv_showcourse_day_of_week_07);

		v01 = findViewById(R.id.ll_showcourse_day_of_week_01);
		v02 = findViewById(R.id.ll_showcourse_day_of_week_02);
		v03 = findViewById(R.id.ll_showcourse_day_of_week_03);
		v04 = findViewById(R.id.ll_showcourse_day_of_week_04);
		v05 = findViewById(R.id.ll_showcourse_day_of_week_05);
		v06 = findViewById(R.id.ll_showcourse_day_of_week_06);
		v07 = findViewById(R.id.ll_showcourse_day_of_week_07);

		// Shown by getDataFormUrl and closed in its onFinish.
		progerssDialog = new Dialog(this, R.style.dialog_style);
		progerssDialog.setContentView(R.layout.dialog_progressbar);
		progerssDialog.setCanceledOnTouchOutside(false);

		mPager = (ViewPager) findViewById(R.id.vp_showcourse_day);

		// 第二个Tab
		courseOfWeek = findViewById(R.id.v_course_week);

		week01 = (LinearLayout) findViewById(R.id.item_course_week_01);
		week02 = (LinearLayout) findViewById(R.id.item_course_week_02);
		week03 = (LinearLayout) findViewById(R.id.item_course_week_03);
		week04 = (LinearLayout) findViewById(R.id.item_course_week_04);
		week05 = (LinearLayout) findViewById(R.id.item_course_week_05);
		week06 = (LinearLayout) findViewById(R.id.item_course_week_06);
		week07 = (LinearLayout) findViewById(R.id.item_course_week_07);

		textViewWeek = (TextView) findViewById(R.id.tv_zhouci_showcourse_for_week);

		// 菜单
		vRelativeLayout = findViewById(R.id.rl_showcourse_menu);
		tvMenuItem01 = (TextView) findViewById(R.id.tv_showcourse_menu1);
		tvMenuItem02 = (TextView) findViewById(R.id.tv_showcourse_menu2);

		// The menu starts hidden; the refresh button toggles it and a tap on the overlay hides it.
		vRelativeLayout.setVisibility(View.GONE);

		// Confirm starts getDataFormUrl, which shows its own progress dialog, then closes this
		// prompt; cancel only closes it.
		promptDialog = new Dialog(this, R.style.buildingdialog);
		promptDialog.setContentView(R.layout.dialog_showcourse_mentions);
		btnConfirm = (Button) promptDialog
				.findViewById(R.id.btn_dialog_showcourse_confirm);
		btnCancel = (Button) promptDialog
				.findViewById(R.id.btn_dialog_showcourse_cancel);
		promptDialog.setCanceledOnTouchOutside(false);

		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getDataFormUrl();
				promptDialog.dismiss();

			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				promptDialog.dismiss();
			}
		});

	}

	/**
	 * Attaches every click, page and check listener. The header follows one color scheme
	 * throughout: the selected column gets blue_text on both labels, and each other column gets
	 * black for the weekday and gray for the date.
	 */
	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置弹出菜单，移除
		vRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vRelativeLayout.setVisibility(View.GONE);
			}
		});

		// 点击按钮弹出菜单窗口
		btnRefresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches only between GONE and VISIBLE; any other visibility is left as it is.
				if (vRelativeLayout.getVisibility() == View.GONE) {
					vRelativeLayout.setVisibility(View.VISIBLE);
				} else if (vRelativeLayout.getVisibility() == View.VISIBLE) {
					vRelativeLayout.setVisibility(View.GONE);
				}

			}
		});

		tvMenuItem01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				vRelativeLayout.setVisibility(View.GONE); // 隐藏菜单

				// Opens SearchCourseActivity, using the application context to build the intent.
				Intent in = new Intent();
				in.setClass(ShowCourseActivity.this.getApplicationContext(),
						SearchCourseActivity.class);
				startActivity(in);

			}
		});
		tvMenuItem02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vRelativeLayout.setVisibility(View.GONE); // 隐藏菜单
				// A refetch is never started straight from the menu; it waits for the prompt
				// dialog's confirm button.
				promptDialog.show();
			}
		});

		// 手指滑动监听
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// months[position] holds the month of that column's date, so paging from a column
				// in month 4 to one in month 5 changes the label from 4月 to 5月.
				tvMonth.setText(months[position] + "月");
				tagInt = position;
				// Case n turns column n + 1 blue and resets the other six columns.
				switch (position) {
				case 0:
					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.gray));
					break;
				case 1:
					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.gray));
					break;
				case 2:
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.gray));
					break;
				case 3:
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.gray));
					break;
				case 4:
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.gray));
					break;
				case 5:
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.gray));
					break;
				case 6:
					tvDayOfWeek07.setTextColor(resources
							.getColor(R.color.blue_text));
					tvDayOfMonth07.setTextColor(resources
							.getColor(R.color.blue_text));

					tvDayOfWeek02.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth02.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek03.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth03.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek04.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth04.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek05.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth05.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek06.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth06.setTextColor(resources
							.getColor(R.color.gray));
					tvDayOfWeek01.setTextColor(resources
							.getColor(R.color.black));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.gray));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		rbTitleLeft
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the newly checked button reacts; the title colors swap and the grid
						// panel is hidden.
						if (isChecked) {
							rbTitleLeft.setTextColor(Color.WHITE);
							rbTitleRight.setTextColor(Color.BLACK);
							courseOfWeek.setVisibility(View.GONE);

						}
					}
				});

		rbTitleRight
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Shows the grid panel and swaps the title colors the other way.
						if (isChecked) {
							rbTitleRight.setTextColor(Color.WHITE);
							rbTitleLeft.setTextColor(Color.BLACK);
							courseOfWeek.setVisibility(View.VISIBLE);

						}
					}
				});

		// Each header cell sets the colors itself and then moves the pager to its page; when the
		// page changes, onPageSelected applies the same colors and updates the month label.
		v01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvDayOfWeek01.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth01.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfWeek02.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth02.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek03.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth03.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek04.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth04.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek05.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth05.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek06.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth06.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek07.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth07.setTextColor(resources.getColor(R.color.gray));
				mPager.setCurrentItem(0);
			}
		});

		v02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDayOfWeek02.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth02.setTextColor(resources
						.getColor(R.color.blue_text));

				tvDayOfWeek01.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth01.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek03.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth03.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek04.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth04.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek05.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth05.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek06.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth06.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek07.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth07.setTextColor(resources.getColor(R.color.gray));

				mPager.setCurrentItem(1);

			}
		});

		v03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDayOfWeek03.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth03.setTextColor(resources
						.getColor(R.color.blue_text));

				tvDayOfWeek02.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth02.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek01.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth01.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek04.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth04.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek05.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth05.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek06.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth06.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek07.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth07.setTextColor(resources.getColor(R.color.gray));

				mPager.setCurrentItem(2);

			}
		});

		v04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDayOfWeek04.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth04.setTextColor(resources
						.getColor(R.color.blue_text));

				tvDayOfWeek02.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth02.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek03.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth03.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek01.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth01.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek05.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth05.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek06.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth06.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek07.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth07.setTextColor(resources.getColor(R.color.gray));

				mPager.setCurrentItem(3);

			}
		});
		v05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDayOfWeek05.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth05.setTextColor(resources
						.getColor(R.color.blue_text));

				tvDayOfWeek02.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth02.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek03.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth03.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek04.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth04.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek01.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth01.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek06.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth06.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek07.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth07.setTextColor(resources.getColor(R.color.gray));

				mPager.setCurrentItem(4);

			}
		});
		v06.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDayOfWeek06.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth06.setTextColor(resources
						.getColor(R.color.blue_text));

				tvDayOfWeek02.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth02.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek03.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth03.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek04.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth04.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek05.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth05.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek01.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth01.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek07.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth07.setTextColor(resources.getColor(R.color.gray));

				mPager.setCurrentItem(5);

			}
		});
		v07.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tvDayOfWeek07.setTextColor(resources
						.getColor(R.color.blue_text));
				tvDayOfMonth07.setTextColor(resources
						.getColor(R.color.blue_text));

				tvDayOfWeek02.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth02.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek03.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth03.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek04.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth04.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek05.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth05.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek06.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth06.setTextColor(resources.getColor(R.color.gray));
				tvDayOfWeek01.setTextColor(resources.getColor(R.color.black));
				tvDayOfMonth01.setTextColor(resources.getColor(R.color.gray));

				mPager.setCurrentItem(6);

			}
		});

	}

	/**
	 * Stores userId under "userId" in the "course" preferences with a synchronous commit;
	 * showCourse compares against this value to choose the database. It needs mySharedPreferences,
	 * which showCourse assigns during onCreate.
	 */
	private void saveUser(String userId) {
		Editor editor = mySharedPreferences.edit();
		editor.putString("userId", userId);
		
		editor.commit();
	}

	/**
	 * Reports the resume to Umeng analytics. Only when the static needOnResume flag is set does it
	 * rebuild the pager and grid from the static courseList with the locally computed week, and
	 * set isNeedSave so onDestroy saves that list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		if (needOnResume) {
			isNeedSave = true;

			// With a null or empty list nothing is rebuilt, but the flag below is still cleared.
			if (courseList != null && !courseList.isEmpty()) {
				String weekInTime = AppUtils.getNowWeek()+"";
				tvWeek.setText("第" + weekInTime + "周");
				textViewWeek.setText("第" + weekInTime + "周");
				
				weekInt = Integer.parseInt(weekInTime);
				
				// 周次

				GetCourses getSchedule = new GetCourses(this, weekInt);
				List<View> listViews = getSchedule.getListview(courseList);

				ShowCourseViewPagerAdapter adapter = new ShowCourseViewPagerAdapter(
						this, listViews, allCourseList);
				mPager.setAdapter(adapter);

				// Same day-to-page mapping as in getDataFromDb.
				int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
				if (week == 1) {
					tvDayOfWeek01
							.setTextColor(resources.getColor(R.color.blue_text));
					tvDayOfMonth01.setTextColor(resources
							.getColor(R.color.blue_text));
					mPager.setCurrentItem(0);
				} else {
					if (week == 0) {
						week = 7;
					}
					mPager.setCurrentItem(week - 1);
				}

				setCourseOfWeek();
			}

			needOnResume = false;
		}

	}

	/**
	 * Reports the pause to Umeng analytics and logs the "ShowCourse" event on every pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplicationContext(), "ShowCourse");

	}

	/**
	 * Sets destroyed so that a fetch still in flight saves its result instead of touching views.
	 * When isNeedSave is set and courseList has entries, it saves the user id and then replaces
	 * every stored Tcourse row with courseList; a null or empty list leaves the table unchanged.
	 * Because courseList is static, nulling it clears the list for later instances of this screen
	 * until courses are loaded again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;

		if (isNeedSave && courseList != null && !courseList.isEmpty()) {
			
			saveUser(Constant.user.getUserId());
			
			dbCourse.deleteAll(Tcourse.class);
			for (int i = 0; i < courseList.size(); i++) {
				dbCourse.save(courseList.get(i));
			}
		}

		courseList = null;

	}

	// 设置课程表
	void setCourseOfWeek() {
		// removeAll on a list with itself empties it. The bucket objects are kept, not replaced,
		// because allCourseList refers to them and has already been handed to the pager adapter.
		// courseList must be non-null here; each caller checks it first.
		courseListWeek01.removeAll(courseListWeek01);
		courseListWeek02.removeAll(courseListWeek02);
		courseListWeek03.removeAll(courseListWeek03);
		courseListWeek04.removeAll(courseListWeek04);
		courseListWeek05.removeAll(courseListWeek05);
		courseListWeek06.removeAll(courseListWeek06);
		courseListWeek07.removeAll(courseListWeek07);

		// Weekday 1 goes to column 01 and so on up to 7 in column 07; a course with any other
		// weekday value appears in no grid column.
		for (Tcourse tc : courseList) {
			switch (tc.getWeekday()) {
			case 1:
				courseListWeek01.add(tc);
				break;
			case 2:
				courseListWeek02.add(tc);
				break;
			case 3:
				courseListWeek03.add(tc);
				break;
			case 4:
				courseListWeek04.add(tc);
				break;
			case 5:
				courseListWeek05.add(tc);
				break;
			case 6:
				courseListWeek06.add(tc);
				break;
			case 7:
				courseListWeek07.add(tc);
				break;
			}

		}
		// Each grid column is redrawn from its bucket with the current weekInt; the last argument
		// is 0 for all seven columns.
		CoursesUtils.setView(this, week01, courseListWeek01, weekInt, 0);
		CoursesUtils.setView(this, week02, courseListWeek02, weekInt, 0);
		CoursesUtils.setView(this, week03, courseListWeek03, weekInt, 0);
		CoursesUtils.setView(this, week04, courseListWeek04, weekInt, 0);
		CoursesUtils.setView(this, week05, courseListWeek05, weekInt, 0);
		CoursesUtils.setView(this, week06, courseListWeek06, weekInt, 0);
		CoursesUtils.setView(this, week07, courseListWeek07, weekInt, 0);
	}

}
