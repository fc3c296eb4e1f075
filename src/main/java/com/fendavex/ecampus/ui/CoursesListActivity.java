/*
 * Lists the courses held in the shared CoursesUtils.cs, lets each row open EditCourseActivity, and
 * applies the edit or removal that comes back. It works on a private copy, listCourses. After each
 * change data() copies that list back into CoursesUtils.cs and merges it into
 * ShowCourseActivity.courseList. The static number holds which row is being edited between the
 * click and onActivityResult, and is reset with cs when the screen finishes.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.utils.CoursesUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursesListActivity extends Activity {

	private Button btnBack;
	private TextView tvTitle;

	private List<Tcourse> listCourses = new ArrayList<Tcourse>();

	private ListView lvCourses;

	/**
	 * Position of the row last sent to EditCourseActivity; being static, it tracks one edit at a
	 * time.
	 */
	public static int number = 0;

	CoursesListAdapter clAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_courseslist);
		// CoursesUtils.cs must be set before this screen starts; a null list throws here. Rows are
		// copied so edits change listCourses first.
		for (Tcourse course : CoursesUtils.cs) {
			listCourses.add(course);
		}
		findViews();
		setListener();
	}

	private void findViews() {
		View view = findViewById(R.id.include_courseslist_title);
		btnBack = (Button) view.findViewById(R.id.btn_title_back);
		tvTitle = (TextView) view.findViewById(R.id.tv_title_name);
		tvTitle.setText("课程详情");

		lvCourses = (ListView) findViewById(R.id.lv_courses_list);
		clAdapter = new CoursesListAdapter();
		lvCourses.setAdapter(clAdapter);

	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CoursesListActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the shared list when the screen closes. CoursesSearchDetialActivity also reads
		// it. A screen rebuilt after rotation reads it again in onCreate.
		if (isFinishing()) {
			CoursesUtils.cs = null;
			number = 0;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 10 carries a course in the "Course" extra that replaces row number; result 20
		// removes that row; other results change nothing. requestCode is not checked.
		if (10 == resultCode) {
			Tcourse course = (Tcourse) data.getSerializableExtra("Course");
			listCourses.remove(number);
			listCourses.add(number, course);
			clAdapter.notifyDataSetChanged();
			data();
		} else if (20 == resultCode) {
			listCourses.remove(number);
			clAdapter.notifyDataSetChanged();
			data();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void data() {
		// Removes the entries of cs by equals, then appends the current rows, which cs then holds
		// for the next change. needOnResume tells ShowCourseActivity to reload.
		ShowCourseActivity.courseList.removeAll(CoursesUtils.cs);
		ShowCourseActivity.courseList.addAll(listCourses);
		// A new list, so later changes to listCourses leave cs as it is until data() runs again.
		CoursesUtils.cs = new ArrayList<Tcourse>(listCourses);
		ShowCourseActivity.needOnResume = true;
	}

	class CoursesListAdapter extends BaseAdapter {

		/**
		 * Holder for the row being bound, reassigned on each getView call.
		 */
		ViewHolder viewHolder;

		@Override
		public int getCount() {
			return listCourses.size();
		}

		@Override
		public Object getItem(int position) {
			return listCourses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// New rows inflate the layout and keep their TextViews in a ViewHolder tag; recycled
			// rows take the holder back from the tag.
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = LinearLayout.inflate(CoursesListActivity.this, R.layout.item_courseslist, null);
				viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_courseslist_item_coursename);
				viewHolder.tvTeacherName = (TextView) convertView.findViewById(R.id.tv_teachername_courselist_item);
				viewHolder.tvTimer = (TextView) convertView.findViewById(R.id.tv_timer_courselist_item);
				viewHolder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week_courselist_item);
				viewHolder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location_courselist_item);
				viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tv_edit_courselist_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Tcourse course = listCourses.get(position);

			viewHolder.tvCourseName.setText(course.getCourseName());
			viewHolder.tvTeacherName.setText(course.getTeacherName());
			viewHolder.tvLocation.setText(course.getLocation());
			// Weekday 1 to 7 maps to Monday to Sunday. Weekday 3 with begin 1 and end 2 shows "周三
			// 第1-2节". Other values set no text.
			switch (course.getWeekday()) {
			case 1:
				viewHolder.tvTimer.setText("周一 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			case 2:
				viewHolder.tvTimer.setText("周二 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			case 3:
				viewHolder.tvTimer.setText("周三 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			case 4:
				viewHolder.tvTimer.setText("周四 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			case 5:
				viewHolder.tvTimer.setText("周五 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			case 6:
				viewHolder.tvTimer.setText("周六 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			case 7:
				viewHolder.tvTimer.setText("周日 第" + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");
				break;
			}
			// Weeks 1 and 16 show as "1-16周".
			viewHolder.tvWeek.setText(course.getWeekBegin()
					+ "-" + course.getWeekEnd() + "周");

			viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records the row before starting the editor so onActivityResult knows which
					// row to replace or remove; the request code is 100.
					number = position;
					Intent in = new Intent(CoursesListActivity.this, EditCourseActivity.class);
					in.putExtra("Course", course);
					CoursesListActivity.this.startActivityForResult(in, 100);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvCourseName;
			TextView tvTeacherName;
			TextView tvTimer;
			TextView tvWeek;
			TextView tvLocation;
			TextView tvEdit;
		}
	}
}
