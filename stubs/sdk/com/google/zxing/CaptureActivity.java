package com.google.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the camera barcode scanner screen: there is no camera scanner here, so it only says
 * so and is left with the back key, giving RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("本机没有扫码器，按返回键退出");
		setContentView(tv);
		setResult(RESULT_CANCELED);
	}
}
