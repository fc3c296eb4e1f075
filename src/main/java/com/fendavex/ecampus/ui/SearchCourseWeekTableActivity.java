/*
 * Shows a searched timetable. onCreate reads a "flag" extra and builds a query either by location
 * (611) or by college, major and class (610), then fetches courses over HTTP with AsyncHttpClient.
 * A reply whose code is "0" is parsed into courseList. setCourseOfWeek then splits that list by
 * weekday into seven lists and passes each to CoursesUtils.setView with its own LinearLayout
 * column and the current week number. findViews must run first, because it sets both the views and
 * weekInt that the response callback later reads.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CoursesUtils;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索得到的课表
 */
public class SearchCourseWeekTableActivity extends Activity{

	private Button btnBack;
	private TextView tvTitle;
	private TextView textViewWeek;

	private LinearLayout week01, week02, week03, week04, week05, week06, week07;

	private List<Tcourse> courseListWeek01, courseListWeek02, courseListWeek03,
			courseListWeek04, courseListWeek05, courseListWeek06,
			courseListWeek07;

	private List<Tcourse> courseList;

	private int weekInt = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcourseweetable);
		findViews();
		setListener();
		
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		String parameters = null;
		// A flag other than these two leaves parameters null, so no request is made and the
		// columns stay empty.
		if ("611".equals(flag)) {
			String location = intent.getStringExtra("location");

			// Uri.encode escapes each value, so a location of "A B" is sent as "location=A%20B",
			// and an ampersand inside a value cannot start a new parameter.
			parameters = "?flag=611&location=" + Uri.encode(location);
		} else if ("610".equals(flag)) {
			String college = intent.getStringExtra("college");
			String major = intent.getStringExtra("major");
			String classname = intent.getStringExtra("classname");
			parameters = "?flag=610&college=" + Uri.encode(college)
					+ "&major=" + Uri.encode(major) + "&classname=" + Uri.encode(classname);
			
		}

		if (parameters != null)
			getCourseListFromUrl(parameters);
		
	}
	

	private void getCourseListFromUrl(String parameters) {
		String url = Constant.COURSE + parameters;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// A reply whose code is anything other than "0" falls through with no toast
					// and no change to the screen.
					if (code.equals("0")) {
						String reply = jsonObject.getString("reply");

						courseList = JsonParser.parserTcourse(reply);

						// A null list from the parser is treated as "no courses found" and shown
						// only as a toast.
						if (courseList != null) {
							setCourseOfWeek();
						} else {
							Toast.makeText(getApplication(), "没有找到课程",
									Toast.LENGTH_SHORT).show();
						}

					}
				} catch (JSONException e) {
					// A body that is not JSON, or that lacks "code" or "reply", ends here with the
					// same not-found message.
					e.printStackTrace();
					Toast.makeText(getApplication(), "没有找到课程", Toast.LENGTH_SHORT)
					.show();
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getApplication(), "网络错误", Toast.LENGTH_SHORT).show();
			}

		});

	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

	}

	private void findViews() {

		btnBack = (Button) findViewById(R.id.btn_title_back);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvTitle.setText("搜索结果");

		textViewWeek = (TextView) findViewById(R.id.tv_zhouci_showcourse_for_week);
		// The week number goes through a string and back to an int, so weekInt always matches the
		// number shown in the header.
		String weekInTime = AppUtils.getNowWeek() + "";
		textViewWeek.setText("第" + weekInTime + "周");
		weekInt = Integer.parseInt(weekInTime);

		// 课程表
		week01 = (LinearLayout) findViewById(R.id.item_course_week_01);
		week02 = (LinearLayout) findViewById(R.id.item_course_week_02);
		week03 = (LinearLayout) findViewById(R.id.item_course_week_03);
		week04 = (LinearLayout) findViewById(R.id.item_course_week_04);
		week05 = (LinearLayout) findViewById(R.id.item_course_week_05);
		week06 = (LinearLayout) findViewById(R.id.item_course_week_06);
		week07 = (LinearLayout) findViewById(R.id.item_course_week_07);
	}

	/**
	 * 设置所有课到每周中去
	 */
	void setCourseOfWeek() {

		// 每周的课程
		courseListWeek01 = new ArrayList<Tcourse>();
		courseListWeek02 = new ArrayList<Tcourse>();
		courseListWeek03 = new ArrayList<Tcourse>();
		courseListWeek04 = new ArrayList<Tcourse>();
		courseListWeek05 = new ArrayList<Tcourse>();
		courseListWeek06 = new ArrayList<Tcourse>();
		courseListWeek07 = new ArrayList<Tcourse>();

		// 将课程分配到每天
		for (Tcourse tc : courseList) {
			// Weekday 1 fills the first column and 7 the last; a course with any other weekday
			// value is dropped without notice.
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

		// 将该天的课程填入
		CoursesUtils.setView(this, week01, courseListWeek01, weekInt, 1);
		CoursesUtils.setView(this, week02, courseListWeek02, weekInt, 1);
		CoursesUtils.setView(this, week03, courseListWeek03, weekInt, 1);
		CoursesUtils.setView(this, week04, courseListWeek04, weekInt, 1);
		CoursesUtils.setView(this, week05, courseListWeek05, weekInt, 1);
		CoursesUtils.setView(this, week06, courseListWeek06, weekInt, 1);
		CoursesUtils.setView(this, week07, courseListWeek07, weekInt, 1);
	}
}
