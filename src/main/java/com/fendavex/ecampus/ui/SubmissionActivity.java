/*
 * Lets a user send a titled article. onCreate wires the title bar's back button and the submit
 * button. submit checks both fields, makes sure a teaching-system token is at hand, and posts
 * title, content and token through the shared AsyncHttpUtils client. The screen closes only when
 * the server answers with code "0"; every other outcome shows a failure toast and leaves the typed
 * text in place.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.utils.AsyncHttpUtils;
import com.fendavex.ecampus.utils.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投稿：标题和内容提交到 NEW_URL/addContribution
 */
public class SubmissionActivity extends Activity {
	Button btnBack, btnSubmit;
	EditText etTitle, etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submission);
		View v = findViewById(R.id.include_submission_title);
		((TextView) v.findViewById(R.id.tv_title_name)).setText("投稿");
		btnBack = (Button) v.findViewById(R.id.btn_title_back);
		etTitle = (EditText) findViewById(R.id.et_title_submission);
		etContent = (EditText) findViewById(R.id.et_content_submission);
		btnSubmit = (Button) findViewById(R.id.btn_submit_submission);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// Both fields are trimmed first, so input of only spaces counts as empty and is refused
		// before any request is made.
		String title = etTitle.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		if ("".equals(title) || "".equals(content)) {
			Toast.makeText(this, "标题和内容不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The static token is empty after a fresh start or a logout, so it is reloaded from the
		// token_teach preferences. Those preferences may hold "" too, and the request then still
		// goes out with an empty token.
		if ("".equals(Constant.TEACH_TOKEN)) {
			Constant.TEACH_TOKEN = getSharedPreferences("token_teach", MODE_PRIVATE).getString("token", "");
		}
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("content", content);
		params.put("token", Constant.TEACH_TOKEN);
		AsyncHttpUtils.post(Constant.NEW_URL + "/addContribution", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							// code "0"：已保存
							if ("0".equals(new JSONObject(response).getString("code"))) {
								finish();
							} else {
								Toast.makeText(SubmissionActivity.this, "投稿失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(SubmissionActivity.this, "投稿失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(SubmissionActivity.this, "投稿失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
