/*
 * Shows a fixed calendar layout under the shared title bar: onCreate sets the title text and makes
 * the bar's back button close the screen, while onResume and onPause report the visible period to
 * MobclickAgent.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 校历
 */
public class SchoolCalendarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_calendar);
		View titleLayout = findViewById(R.id.include_school_calendar_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name)).setText("校历");
		Button btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must stay paired with MobclickAgent.onPause below so each visible period is counted as
		// one session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
