/*
 * Shows one library help page in a WebView, chosen by the "urlSelect" intent extra, whose code "1"
 * to "5" picks both the title and the page URL. onCreate reads the extra before binding views,
 * wiring the back button and loading the page, because all three steps rely on it or on the views
 * found first. Links tapped in the page open in the same WebView. Both the title-bar back button
 * and the hardware back key step back through that history before leaving.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.fendavex.ecampus.utils.Constant;
import com.umeng.analytics.MobclickAgent;

public class LibraryQuersionDetailActivity extends Activity {
	private String urlSelect;
	private WebView mWebView;
	private Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic);
		urlSelect=getIntent().getStringExtra("urlSelect");
		findViews();
		setListener();
		setWebView();
	
	}

	private void findViews() {
		View titleLayout=findViewById(R.id.include_topic_title);
		TextView tvTitle=(TextView) titleLayout.findViewById(R.id.tv_title_name);
		// Codes "1" to "5" each pick a fixed title; any other value leaves the layout's own title
		// text in place.
		if(urlSelect.equals("1")){
			tvTitle.setText("一般问题");
		}
		else if(urlSelect.equals("2")){
			tvTitle.setText("书刊借阅");
		}
		else if(urlSelect.equals("3")){
			tvTitle.setText("文献查找");
		}
		else if(urlSelect.equals("4")){
			tvTitle.setText("电子资源");
		}
		else if(urlSelect.equals("5")){
			tvTitle.setText("书目检索");
		}
		
		btnBack=(Button) titleLayout.findViewById(R.id.btn_title_back);
		mWebView = (WebView) findViewById(R.id.webview_topic);
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() {
		// 链接在当前WebView内打开,页面加载完成后显示WebView
		mWebView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps navigation inside this WebView rather
			// than handing the link to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mWebView.setVisibility(View.VISIBLE);
			}
		});
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setInitialScale(100);//网页初试为100%
		// Uses the same codes as the title: for example "3" appends "wxcz.html" to the base path,
		// and any other code loads the base path unchanged.
		String url=Constant.LIBRARY_QUERSION;
		if(urlSelect.equals("1")){
			url+="ybwt.html";
		}
		else if(urlSelect.equals("2")){
		url+="skjy.html";
		}
		else if(urlSelect.equals("3")){
			url+="wxcz.html";
		}
		else if(urlSelect.equals("4")){
			url+="dzzy.html";
		}
		else if(urlSelect.equals("5")){
			url+="smjs.html";
		}
		mWebView.loadUrl(url);	
		

	}	
	
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes back one page while history exists; finish() is reached only on the first
				// page that was loaded.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else
					finish();
				
				
			}
		});
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true when the back key was used for WebView history, so the activity stays open;
		// all other keys get the default handling.
		boolean ret=true;
		//当用户按下返回按钮时，判断是否可返回
		if(keyCode==KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
			//后退
			mWebView.goBack();
		}else
			ret = super.onKeyDown(keyCode, event);
		return ret;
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
		MobclickAgent.onEvent(getApplicationContext(), "LibraryQuersionDetail");
	}
}
