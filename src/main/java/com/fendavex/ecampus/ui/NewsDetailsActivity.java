/*
 * Displays one news item passed as a Contribution extra, filling in the title, author, release
 * time and body. The time uses the same pattern as NewsListAdapter, and the header's back button
 * finishes the screen.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendavex.ecampus.model.Contribution;

import java.text.SimpleDateFormat;

/**
 * 新闻详情：显示从新闻列表传来的"content"
 */
public class NewsDetailsActivity extends Activity {
	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// The extra must hold a Contribution. If it is missing, news is null and the first getter
		// call below throws.
		Contribution news = (Contribution) getIntent().getSerializableExtra("content");

		View v = findViewById(R.id.include_news_details_title);
		((TextView) v.findViewById(R.id.tv_title_name)).setText("新闻详情");
		btnBack = (Button) v.findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.tv_title_news_details)).setText(news.getTitle());
		((TextView) findViewById(R.id.tv_author_news_details)).setText(news.getAuthor());
		((TextView) findViewById(R.id.tv_time_news_details)).setText(
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(news.getReleasetime()));
		((TextView) findViewById(R.id.tv_content_news_details)).setText(news.getContent());
	}
}
