/*
 * Shows the new-version features screen. It titles the shared header, wires the header's back
 * button to finish, and displays "Version " followed by whatever AppUtils.getVersion returns.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendavex.ecampus.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 新版特性
 */
public class AboutUsNewAppdetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus_newappdetails);
		View titleLayout = findViewById(R.id.include_newapp_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name)).setText("新版特性");
		Button btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_newapp_version)).setText("Version "
				+ AppUtils.getVersion(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics calls here and in onPause run in matching pairs on every resume and pause,
		// so each visible period is reported.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
