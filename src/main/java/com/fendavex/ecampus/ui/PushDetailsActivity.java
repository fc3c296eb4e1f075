/*
 * Shows the history of pushed notices in a list. onCreate sets up the header and calls
 * getMessages, which fetches the notices asynchronously. When the reply's code is "0", the parsed
 * messages go to setList, which wraps them in a SimpleAdapter. Any other code, a null parse
 * result, bad JSON or a network failure ends in a short toast and leaves the list empty.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.PushMsg;
import com.fendavex.ecampus.utils.AsyncHttpUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知列表
 */
public class PushDetailsActivity extends Activity {

	private ListView lvPush;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_details);
		View titleLayout = findViewById(R.id.include_push_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name)).setText("通知");
		Button btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvPush = (ListView) findViewById(R.id.lv_push);
		getMessages();
	}

	/**
	 * 获取通知列表
	 */
	private void getMessages() {
		// The handler below is called back only after the request completes, so the list stays
		// empty until then.
		AsyncHttpUtils.get(Constant.ROOT_URL_INTERFACE + "push/getallmessage", null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						try {
							JSONObject jobg = new JSONObject(content);
							List<PushMsg> msgs = null;
							// The code is read as a string and compared with "0". A missing code
							// or reply key makes getString throw JSONException, which lands in the
							// catch below, and for any other code msgs stays null.
							if ("0".equals(jobg.getString("code"))) {
								msgs = JsonParser.ParserMessages(jobg.getString("reply"));
							}
							if (msgs != null) {
								setList(msgs);
							} else {
								Toast.makeText(getApplication(), "获取通知失败！", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplication(), "获取通知失败！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getApplication(), "获取通知失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void setList(List<PushMsg> msgs) {
		// Each map's keys match the from array below, which binds title, time and content to the
		// three text views in that order.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (PushMsg msg : msgs) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", msg.getTitle());
			map.put("time", msg.getTime());
			map.put("content", msg.getContent());
			data.add(map);
		}
		lvPush.setAdapter(new SimpleAdapter(this, data, R.layout.item_push_msg,
				new String[] { "title", "time", "content" }, new int[] {
						R.id.tv_push_title, R.id.tv_push_time, R.id.tv_push_content }));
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
