/*
 * Shows the About screen: it fills the shared title bar and the installed version, and wires up
 * four taps. Refresh shows the current version in a toast and asks UmengUpdateAgent for a forced
 * update check. Details opens AboutUsNewAppdetails, the group text copies a fixed number string to
 * the clipboard, and back closes the screen.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class AboutUs extends Activity {

	private Button btnBack;
	private TextView tvQqZone,tvVersion;
	private View refresh,details;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		// The views must be looked up before setListener attaches handlers to them, or those
		// fields would still be null.
		findViews();
		setListener();
	}

	private void findViews() {
		View v=findViewById(R.id.include_about_us_title);
		((TextView)v.findViewById(R.id.tv_title_name)).setText("关于");
		btnBack = (Button)v.findViewById(R.id.btn_title_back);
		tvQqZone = (TextView) findViewById(R.id.tv_qqqun);
		refresh = findViewById(R.id.btn_newapp_refresh);
		details = findViewById(R.id.btn_newapp_details);
		tvVersion = (TextView) findViewById(R.id.tv_aboutus_version);
		tvVersion.setText("Version "+AppUtils.getVersion(this));
	}
	
	
	private void setListener() {
		refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String version = AppUtils.getVersion(AboutUs.this);
				Toast.makeText(AboutUs.this, "当前版本号"+" V"+version, Toast.LENGTH_SHORT).show();
				UmengUpdateAgent.forceUpdate(AboutUs.this);
			}
		});
		details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(AboutUs.this,AboutUsNewAppdetails.class);
				startActivity(in);
			}
		});
		tvQqZone.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// This uses the deprecated android.text ClipboardManager, which holds plain text
				// only. The value copied is this fixed string, not the TextView's current content.
				cmb.setText("100000000");
				Toast.makeText(AboutUs.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutUs.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent session tracking needs the onResume and onPause calls paired on every
		// visible period of the screen.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Records an "AboutUs" event on every pause, so one visit that leaves the screen and comes
		// back counts more than once.
		MobclickAgent.onEvent(getApplicationContext(), "AboutUs");
	}
}
