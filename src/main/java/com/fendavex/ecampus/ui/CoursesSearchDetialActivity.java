/*
 * Shows the courses in the shared CoursesUtils.cs in a list through CoursesDetialListViewAdapter,
 * with a back button that closes the screen.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.adapter.CoursesDetialListViewAdapter;
import com.fendavex.ecampus.utils.CoursesUtils;

public class CoursesSearchDetialActivity extends Activity {

	Button btnBack;
	TextView tvTitle;
	private ListView lvCourse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coursessearchdetial);
		findViews();
		setListener();
	}

	private void findViews() {
		View view = findViewById(R.id.include_courseslist_detial_title);
		btnBack = (Button) view.findViewById(R.id.btn_title_back);
		tvTitle = (TextView) view.findViewById(R.id.tv_title_name);
		tvTitle.setText("课程详情");
		lvCourse = (ListView)findViewById(R.id.lv_courses_listview);
		// Hands over CoursesUtils.cs as it is when this screen is created, so it must be filled
		// before launch.
		CoursesDetialListViewAdapter cdlvAdapter = new CoursesDetialListViewAdapter(CoursesSearchDetialActivity.this,CoursesUtils.cs);
		lvCourse.setAdapter(cdlvAdapter);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CoursesSearchDetialActivity.this.finish();
			}
		});

	}

}
