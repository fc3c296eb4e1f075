/*
 * Runs a keyword course search. onCreate reads the "QueryTxt" extra and sends a GET with flag 612
 * and the encoded text. A reply whose code is "0" has its "reply" field parsed into Tcourse
 * objects, which are shown through SearchCourseListAdapter. A null parse result, a JSON error or a
 * network failure shows the "course not found" toast. An item tap stores its position in the
 * static positionOnClick and then calls change() on the adapter.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.SearchCourseListAdapter;
import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCourseListActivity extends Activity {

	private ListView courseListView;
	private SearchCourseListAdapter courseAdapter;
	private List<Tcourse> courseList;
	private Button btnBack;
	private TextView tvTitle;
	/**
	 * 用于记录点击的listView 的item 位置
	 */
	public static int positionOnClick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_course_list);
		findViews();
		setListener();
		String queryText = getIntent().getStringExtra("QueryTxt");
		getCourseListFromUrl(queryText);
	}
	
	private void getCourseListFromUrl(String queryText) {
		String search = queryText;
		if (queryText != null) {
			try {
				// Encoding makes spaces and non-ASCII text, such as Chinese course names, fit in
				// the query string; if it throws, the raw text is used.
				search = URLEncoder.encode(queryText, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String url = Constant.COURSE+"?flag=612"+"&search="+ search;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Any code other than "0" shows nothing and no toast.
					if (jsonObject.getString("code").equals("0")) {
						String reply = jsonObject.getString("reply");
						List<Tcourse> courseList = JsonParser.parserTcourse(reply);
						if (courseList != null) {
							// The adapter is built only after data arrives, so the list has no
							// items and takes no taps before then.
							courseAdapter = new SearchCourseListAdapter(getApplication(), courseList);
							courseListView.setAdapter(courseAdapter);
						}else {
							Toast.makeText(getApplication(), "没有找到课程", Toast.LENGTH_SHORT).show();
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "没有找到课程", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getApplication(), "没有找到课程", Toast.LENGTH_SHORT).show();
			}
			
		});
	}

	private void findViews() {
		btnBack = (Button)findViewById(R.id.btn_title_back);
		tvTitle = (TextView)findViewById(R.id.tv_title_name);
		tvTitle.setText("搜索结果");
		courseListView = (ListView)findViewById(R.id.lv_course_list);
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is written to the static field before change() is called.
				positionOnClick= position;
				courseAdapter.change();
			}
		});
	}
	
}
