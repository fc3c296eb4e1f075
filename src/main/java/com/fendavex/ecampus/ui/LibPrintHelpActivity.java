/*
 * Shows printing help with a phone number and an email address, and tapping either copies its text
 * to the clipboard with a short toast. The title and back button come from the same included title
 * layout as the print screen, and the back button finishes the activity. Umeng analytics tracks
 * the session and logs a "LibPrintHelp" event on each pause.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class LibPrintHelpActivity extends Activity {

	private Button btnBack;
	private TextView tvTel, tvEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ulity_print_help);

		findViews();
		setListener();
	}

	private void findViews() {
		View titleLayout = findViewById(R.id.include_print_server_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name))
				.setText("文印帮助");
		btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);

		tvTel = (TextView) findViewById(R.id.tv_ulity_print_help_tel);
		tvEmail = (TextView) findViewById(R.id.tv_ulity_print_help_email);
	}

	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvTel.setOnClickListener(new TvOnClickListener());
		tvEmail.setOnClickListener(new TvOnClickListener());

	}

	/**
	 * One listener type serves both the phone and email views. It copies whichever view was
	 * tapped, so any view it is attached to must be a TextView for the cast to work.
	 */
	class TvOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			TextView tv = (TextView) v;

			// Uses the text-only android.text.ClipboardManager, and setText replaces the current
			// clipboard contents.
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(tv.getText());

			Toast.makeText(LibPrintHelpActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT)
					.show();

		}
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
		MobclickAgent.onEvent(getApplicationContext(), "LibPrintHelp");
	}

}
