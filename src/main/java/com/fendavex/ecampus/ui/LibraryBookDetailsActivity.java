/*
 * Shows the details of one library book. onCreate binds the views and the back button. When the
 * intent carries a non-empty MarcNo, it requests getbookdetail for that number. A response with
 * code "0" is parsed into a Tsearch: its fields fill the text views, and its copy list feeds the
 * embedded list through setList. A JSON error or a failed request shows the same short load-failed
 * toast. Analytics sessions are opened in onResume and closed in onPause.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.UniqueBookListViewAdapter;
import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.model.UniqueBook;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.fendavex.ecampus.view.ListViewForScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryBookDetailsActivity extends Activity{

	Button btnBack;
	/**
	 * tvSouShuHao shows the first copy's book id, or a not-borrowable text when the response lists
	 * no copies.
	 */
	TextView tvTitle,tvBookName,tvAuthory,tvISBN,tvStyle,tvSouShuHao,tvTheam,tvSummary;
	ListViewForScrollView list;
	ScrollView sv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_bookdetails);
		findViews();
		setListener();
		String marcNo = getIntent().getStringExtra("MarcNo");
		// The request goes out only for a non-null, non-empty MarcNo. Otherwise the views keep
		// whatever the layout defines.
		if(!"".equals(marcNo)&&marcNo!=null){
			getBookByMarcNO(marcNo);
		}
	}

	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void findViews() {
		btnBack = (Button) findViewById(R.id.btn_title_back);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvTitle.setText("书籍详情");
		tvBookName = (TextView) findViewById(R.id.tv_library_bookdetails_bookname);
		tvAuthory = (TextView) findViewById(R.id.tv_library_bookdetails_authory);
		tvISBN = (TextView) findViewById(R.id.tv_library_bookdetails_isbn);
		tvStyle = (TextView) findViewById(R.id.tv_library_bookdetails_style);
		tvSouShuHao = (TextView) findViewById(R.id.tv_library_bookdetails_soushuhao);
		tvTheam = (TextView) findViewById(R.id.tv_library_bookdetails_theam);
		tvSummary = (TextView) findViewById(R.id.tv_library_bookdetails_summary);
		list = (ListViewForScrollView) findViewById(R.id.lv_librarybookdetails);
	}
	/**
	 * Installs a fresh adapter over the parsed copies, then scrolls the enclosing ScrollView back
	 * to its top.
	 */
	private void setList(List<UniqueBook> list2) {
		UniqueBookListViewAdapter lla = new UniqueBookListViewAdapter(this,list2);
		list.setAdapter(lla);
		sv = (ScrollView) findViewById(R.id.act_solution_4_sv);
		sv.smoothScrollTo(0, 0);
	}
	private void getBookByMarcNO(String marcNo) {
		// marcNo is appended to the query string as given, without encoding.
		String url = Constant.LIBRARY_PATH+"/getbookdetail?marc_no="+marcNo;
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.get(url, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jsonObject = new JSONObject(content);
					// getString throws JSONException when "code" is absent, so that case reaches
					// the catch block and shows the same failure toast as a nonzero code.
					if(jsonObject.getString("code").equals("0")){
						// JsonParser re-parses the whole response body rather than reusing
						// jsonObject.
						Tsearch t = JsonParser.ParserBook(content);
						tvBookName.setText(t.getBookName());
						tvAuthory.setText(t.getBookAuthor());
						tvISBN.setText(t.getBookISBN());
						tvStyle.setText(t.getBookDigital());
						tvTheam.setText(t.getBookClass());
						tvSummary.setText(t.getBookDigest());
						List<UniqueBook> l = t.getBookList();
						// For a null or empty copy list, setList is skipped, so the list gets no
						// adapter on this path.
						if(l==null||l.size()==0){
							tvSouShuHao.setText("不可借");
						}else{
							tvSouShuHao.setText(l.get(0).getBookid());
							setList(l);
						}
					}else{
						Toast.makeText(LibraryBookDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LibraryBookDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(LibraryBookDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}
//	************************************重绘ListView高度***************************************************
		/**
		 * @Description:重绘ListView高度
		 * @param listView
		 */
		public	void setListViewHeightBasedOnChildren(ListView listView) {
		    if (listView == null) {
		        return;
		    }
			// 获取ListView对应的Adapter
		    ListAdapter listAdapter = listView.getAdapter(); 
		    if (listAdapter == null) {
		        return;
		    }
	
		    // Sums each row's height, measured with unspecified width and height, then adds one
		    // divider between each pair of rows. For example, 3 rows of 100 px with a 2 px divider
		    // give 300 + 2 × 2 = 304 px.
		    int totalHeight = 0;
		    for (int i = 0,len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
		        View listItem = listAdapter.getView(i, null, listView);
		        listItem.measure(0, 0); // 计算子项View 的宽高
		        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		    }

		    ViewGroup.LayoutParams params = listView.getLayoutParams();
		    params.height = totalHeight +(listView.getDividerHeight() * (listAdapter.getCount() - 1));
		        //listView.getDividerHeight()获取子项间分隔符占用的高度
		        //params.height最后得到整个ListView完整显示需要的高度
		    listView.setLayoutParams(params);
		}
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs so the analytics session covers
		// exactly the visible period.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A "BookDetails" event is recorded on every pause, not only when the activity finishes.
		MobclickAgent.onEvent(getApplicationContext(), "BookDetails"); 
		
	}
}
