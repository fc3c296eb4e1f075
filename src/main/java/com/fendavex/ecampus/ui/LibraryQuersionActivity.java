/*
 * Shows a list of five common library questions. Tapping any entry opens
 * LibraryQuersionDetailActivity with a "urlSelect" extra from "1" to "5" naming the chosen entry,
 * and the header back button closes the screen.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class LibraryQuersionActivity extends Activity{
	
	TextView tvTitle;
	Button btnBack;
	View item01,item02,item03,item04,item05;
	//点击监听
	View.OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_quersions);
		// The shared listener is created before setListener runs, because setListener attaches
		// this field to all five entries.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts at "1", so an id matching no case still opens the detail screen with
				// entry "1".
				String urlSelect = "1";
				switch (v.getId()) {
				case R.id.ll_library_quersion_item01:
					urlSelect = "1";
					break;
				case R.id.ll_library_quersion_item02:
					urlSelect = "2";
					break;
				case R.id.ll_library_quersion_item03:
					urlSelect = "3";
					break;
				case R.id.ll_library_quersion_item04:
					urlSelect = "4";
					break;
				case R.id.ll_library_quersion_item05:
					urlSelect = "5";
					break;
				default:
					break;
				}
				Intent in = new Intent(LibraryQuersionActivity.this,
						LibraryQuersionDetailActivity.class);
				// The detail screen receives only this string to decide which answer to show.
				in.putExtra("urlSelect", urlSelect);
				startActivity(in);
			}
		};
		findViews();
		setListener();
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		item01.setOnClickListener(clickListener);
		item02.setOnClickListener(clickListener);
		item03.setOnClickListener(clickListener);
		item04.setOnClickListener(clickListener);
		item05.setOnClickListener(clickListener);
	}

	private void findViews() {
		// The back button and title are looked up inside the included header view rather than
		// across the whole layout.
		View v = findViewById(R.id.tag_library_quersion);
		btnBack = (Button) v.findViewById(R.id.btn_title_back);
		tvTitle = (TextView) v.findViewById(R.id.tv_title_name);
		tvTitle.setText("常见问题");
		item01 = findViewById(R.id.ll_library_quersion_item01);
		item02 = findViewById(R.id.ll_library_quersion_item02);
		item03 = findViewById(R.id.ll_library_quersion_item03);
		item04 = findViewById(R.id.ll_library_quersion_item04);
		item05 = findViewById(R.id.ll_library_quersion_item05);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A "LibraryQuestions" event is recorded on every pause alongside the session end.
		MobclickAgent.onEvent(getApplicationContext(), "LibraryQuestions");
	}
}
