/*
 * Runs a book search on the library server for the type and text passed in by the search screen,
 * and lists the results. onCreate binds views and listeners, then either starts the asynchronous
 * request or, for blank text, shows the empty message at once. The response handler fills the
 * shared list field and the adapter. The item listener reads that same list to open
 * LibraryBookDetailsActivity for a chosen record. The progress bar stays visible until the request
 * finishes, whatever its outcome.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.LibrarySearchBookListViewAdapter;
import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibrarySearchResultActivity extends Activity{
	private ListView lvSearchResult;
	private Button btnBack;
	private TextView tvTitle;
	private TextView tvSearchResultIsNull;
	private ProgressBar pb;
	/**
	 * Set only by a successful parse; rows, and so clicks, exist only after it is filled.
	 */
	private List<Tsearch> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_searchresult);
		findViews();
		setListener();
		Intent in =getIntent();
		String strSearchType=in.getStringExtra("strSearchType");
		String strText=in.getStringExtra("strText");
		if(!"".equals(strText.trim()))
		{
			search(strSearchType,strText);
		}else
		{
			pb.setVisibility(ProgressBar.GONE);
			tvSearchResultIsNull.setVisibility(TextView.VISIBLE);
			Toast.makeText(getApplication(), "查无此书！",Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Records whose marc_no starts with an uppercase letter A to Z are rejected with
				// the not-found toast; for example "0123" passes and "A123" does not.
				String m=list.get(position).getMarc_no().substring(0, 1);
				if("ABCDEFGHIJKLMNOPQRSTUVWXYZ".contains(m))
				{
					Toast.makeText(getApplication(), "查无此书！",Toast.LENGTH_SHORT).show();
					return;
				}
				// Only records whose book count is not "0" open the details screen, keyed by their
				// marc_no.
				if(!list.get(position).getBookCount().equals("0"))
				{
					Intent in=new Intent(LibrarySearchResultActivity.this,LibraryBookDetailsActivity.class);
					in.putExtra("MarcNo", list.get(position).getMarc_no());
					startActivity(in);
				}else
				Toast.makeText(getApplication(), "查无此书！",Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}

	private void search(String strSearchType,String strText) {
		String url = null;
		try {
			// Only the search text is URL-encoded as UTF-8; the type is one of the plain values
			// the search screen sends.
			url = Constant.LIBRARY_PATH+"/search?strSearchType="+strSearchType+"&strText="+URLEncoder.encode(strText,"utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String t) {
				JSONObject jobg;
				try {
					jobg = new JSONObject(t);
					// A code of "0" means the reply holds the result list; any other code shows
					// the empty message.
					if (jobg.getString("code").equals("0")) {
						list = JsonParser.ParserBooks(jobg.getString("reply"));
						// A null parse result leaves the list without an adapter and does not show
						// the empty message.
						if(list!=null)
						{
							LibrarySearchBookListViewAdapter sb=new LibrarySearchBookListViewAdapter(LibrarySearchResultActivity.this, list);
							lvSearchResult.setAdapter(sb);
						}
					}else{
						//没有查到
						tvSearchResultIsNull.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					// Malformed JSON is reported like a network failure: empty message plus toast.
					e.printStackTrace();
					tvSearchResultIsNull.setVisibility(View.VISIBLE);
					Toast.makeText(getApplication(), "加载失败", Toast.LENGTH_SHORT).show();
				}	
			}
			@Override
			public void onFailure(Throwable error,
					String content) {
				super.onFailure(error, content);
				tvSearchResultIsNull.setVisibility(View.VISIBLE);
				Toast.makeText(getApplication(), "加载失败", Toast.LENGTH_SHORT).show();
			};
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the progress bar is hidden in
				// every outcome.
				pb.setVisibility(ProgressBar.GONE);
			}
		});
		
	}

	private void findViews() {
		btnBack=(Button) findViewById(R.id.btn_title_back);
		tvTitle=(TextView) findViewById(R.id.tv_title_name);
		tvTitle.setText("查询结果");
		tvSearchResultIsNull = (TextView) findViewById(R.id.tv_library_searchresultisnull);
		lvSearchResult=(ListView) findViewById(R.id.lv_library_searchresult);
		pb = (ProgressBar) findViewById(R.id.pb_library_searchresult);
		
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
		MobclickAgent.onEvent(getApplicationContext(), "SearchBookResult");
	}
}
