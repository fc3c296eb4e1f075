/*
 * Shows the phone number passed under "number" and, on OK, starts ACTION_CALL for it and closes;
 * Cancel only closes.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.fendavex.ecampus.R;

public class SchoolNumberDialog extends Activity {
	private String number;
	private TextView schoolNumber;
	private Button ok;
	private Button cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_schoolnumber);
		//取得电话号码字符串
		number = getIntent().getStringExtra("number");
		//电话窗口中的号码
		schoolNumber = (TextView) findViewById(R.id.schoolnumber_dialog_tv);
		schoolNumber.setText(number);
		ok = (Button) findViewById(R.id.schoolnumber_dialog_ok);
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				// 指定intent的action为Intent.ACTION_CALL,直接拨打电话
				intent.setAction(Intent.ACTION_CALL);
				// The number goes after tel: as passed. ACTION_CALL dials at once instead of
				// opening the dialer, and Android allows it only with the call-phone permission.
				intent.setData(Uri.parse("tel:" + number));
				SchoolNumberDialog.this.startActivity(intent);
				// Finishing right after startActivity removes this dialog, so returning from the
				// call does not show it again.
				SchoolNumberDialog.this.finish();
			}
		});
		cancel = (Button) findViewById(R.id.schoolnumber_dialog_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SchoolNumberDialog.this.finish();
			}
		});
	}

}
