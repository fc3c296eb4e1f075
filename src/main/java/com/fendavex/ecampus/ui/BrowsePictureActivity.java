/*
 * Shows one picture whose URL arrives in the "picUrl" intent extra, loaded into the ImageView by
 * FinalBitmap; the title bar's back button simply finishes the activity.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.tsz.afinal.FinalBitmap;

public class BrowsePictureActivity extends Activity {
	
	Button btnBack;
	ImageView ivPictureBrowse;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsepicture);
		View v = findViewById(R.id.include_about_us_title);
		btnBack = (Button) v.findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BrowsePictureActivity.this.finish();
			}
		});
		((TextView)v.findViewById(R.id.tv_title_name)).setText("图     片");
		
		ivPictureBrowse = (ImageView) findViewById(R.id.iv_browsepicture);
		// getStringExtra returns null when the extra is absent, and that value is passed on to
		// FinalBitmap.display as is.
		String picUrl = getIntent().getStringExtra("picUrl");
		FinalBitmap fb = FinalBitmap.create(this);
		fb.display(ivPictureBrowse, picUrl);
	}
}
