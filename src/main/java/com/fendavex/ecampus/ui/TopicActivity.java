/*
 * Shows the campus guide page from Constant.Topic inside a WebView. onCreate finds the views and
 * wires the back button, and only then configures and loads the page. Both the title bar's back
 * button and the device back key step back through the page history first, and close the screen
 * only when there is nothing left to go back to.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fendavex.ecampus.utils.Constant;
import com.umeng.analytics.MobclickAgent;

/**
 * 校园指南
 */
public class TopicActivity extends Activity {
	private WebView mWebView;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		findViews();
		setListener();
		setWebView();
	}

	private void findViews() {
		View titleLayout = findViewById(R.id.include_topic_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name)).setText("校园指南");
		btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
		mWebView = (WebView) findViewById(R.id.webview_topic);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// 链接在当前WebView内打开,页面加载完成后显示WebView
		mWebView.setWebViewClient(new WebViewClient() {
			// Loading the link here and returning true keeps every followed link inside this
			// WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}

			// The WebView is set visible after each finished page, so it appears once the first
			// page has loaded.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
			}
		});
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.loadUrl(Constant.Topic);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else
					finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当用户按下返回按钮时，判断是否可返回
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			// Returning true consumes the key, so the activity is not finished while page history
			// remains.
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	}
}
