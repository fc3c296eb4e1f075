/*
 * Shows the user's borrowed library books and lets them renew a book or sign out. onCreate binds
 * the views, reads the arrears and total-borrowed values from the intent, wires the listeners, and
 * calls getDatas. getDatas fetches the borrow list with the stored library token and, on a "0"
 * code, parses it into listBooks and binds a BorrowBooksAdapter. Its onFinish then writes the
 * summary line from listBooks and the two intent values. Each row's renew control calls
 * doReborrowBook, which calls getDatas again after a successful renewal. A menu panel holding the
 * sign-out entry is toggled by the menu button, and the back key hides it before it closes the
 * activity.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.Tbook;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 * */
public class LibraryPersonalActivity extends Activity {

	/** 返回键。 */
	private Button btnBack;
	/** 菜单键。 */
	private  Button btnMenu;
	/** 加载中进度条。 */
	private ProgressBar pBarLoading;
	/** 个人中心列表。 */
	private ListView lvBorrowBook;
	/** 当前借阅本数，累计借阅本数，欠款金额。 */
	private TextView tvCount;
	/** 注销。 */
	private TextView tvQuit;
	/** 菜单。 */
	private View rLayoutMenu;
	/** 借阅图书列表。 */
	private List<Tbook> listBooks;
	/**
	 * Both values are shown in red in the summary line. setBorrowInfo overwrites them with the
	 * intent extras, so the initial values survive only if reading the extras throws.
	 */
	private String Arrearage ="x",TotalBorrow="x";

	/** 借阅列表适配器。 */
	private BorrowBooksAdapter ListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_librarypersonnal);
		findViews();
		setBorrowInfo();
		setListener();
		getDatas();
	}

	/**
	 * activity 初始化
	 */
	private void findViews() {
		((TextView)findViewById(R.id.tv_libpersonal_title_name)).setText("我的图书");
		/** 返回键。 */
		btnBack = (Button) findViewById(R.id.btn_libpersonal_title_back);
		/** 菜单键。 */
		btnMenu = (Button) findViewById(R.id.btn_libpersonal_menu);
		/** 当前借阅本数，累计借阅本数，欠款金额。 */
		tvCount = (TextView) findViewById(R.id.tv_librarypersonal_count);
		/** 加载中进度条。 */
		pBarLoading = (ProgressBar) findViewById(R.id.pbar_librarypersonal_loading);
		/** 个人中心列表。 */
		lvBorrowBook = (ListView) findViewById(R.id.lv_librarypersonal);
		/** 注销。 */
		tvQuit = (TextView) findViewById(R.id.tv_librarypersonal_quit);
		/** 菜单。 */
		rLayoutMenu = findViewById(R.id.rlayout_librarypersonal_menu);
	}

	private void setBorrowInfo() {
		Intent in = getIntent();
		try {
			Arrearage = in.getStringExtra("Arrearage");
			TotalBorrow = in.getStringExtra("TotalBorrow");
		} catch (Exception e) {
		}
	}

	private void getDatas() {
		// A fresh list per load means a reload after renewal replaces the rows instead of
		// appending to them.
		listBooks = new ArrayList<Tbook>();
		RequestParams params = new RequestParams();
		params.put("token", Constant.LIBRARY_TOKEN);
		AsyncHttpClient ahc = new AsyncHttpClient();
		// RequestParams are appended as the query string, so the token travels in the URL.
		ahc.get(Constant.LIBRARY_PERSONAL+"getborrow?", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jobg = new JSONObject(content);
					// Any code other than "0" is reported with the no-books-borrowed toast, not
					// with a load error.
					if(jobg.getString("code").equals("0")){
						// The "reply" member is read as a string and handed to JsonParser for the
						// book list.
						listBooks.addAll(JsonParser.ParserBorrowBooks(jobg.getString("reply")));
						setAdapter();
					}else{
						Toast.makeText(getApplication(), "用户当前未借阅图书！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "加载失败！", Toast.LENGTH_SHORT).show();
				}
				// The spinner is hidden on every success path, including a parse failure.
				pBarLoading.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				pBarLoading.setVisibility(View.GONE);
				Toast.makeText(getApplication(), "加载失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the summary always appears.
				// After a failure, the current count is 0. For example, Arrearage "2.5", three
				// parsed books and TotalBorrow "40" render as owing 2.5 yuan, 3 currently
				// borrowed, 40 in total.
				tvCount.setText(Html.fromHtml("<font size=\"3\" color=\"black\">欠费</font><font size=\"3\" color=\"red\">"
						+Arrearage+"</font><font size=\"3\" color=\"black\">元，当前借阅 </font><font size=\"3\" color=\"red\">"
						+listBooks.size()+"</font><font size=\"3\" color=\"black\">本，" +
						"累计借阅</font><font size=\"3\" color=\"red\">"+TotalBorrow+"</font><font size=\"3\" color=\"black\">本</font>"));
			}
			
		});
		
	}

	/**
	 * @Description:设置ListView。
	 */
	private void setAdapter() {
		// A new adapter is built over the current listBooks each time, so the adapter always
		// points at the list of the latest load.
		ListAdapter = new BorrowBooksAdapter(getApplication(),listBooks);
		lvBorrowBook.setAdapter(ListAdapter);
		pBarLoading.setVisibility(View.GONE);
		lvBorrowBook.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置监听器。
	 */
	private void setListener() {
		rLayoutMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the open menu panel itself closes it.
				if(rLayoutMenu.getVisibility()==View.VISIBLE){
					rLayoutMenu.setVisibility(View.GONE);
				}
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvQuit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This clears every entry in the "libraryuser_s" preferences.
				// commit writes synchronously, so the data is gone before finish.
				SharedPreferences mySharedPreferences = getSharedPreferences("libraryuser_s", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.clear().commit();
				Toast.makeText(getApplication(), "注销成功！", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
		btnMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu button toggles between GONE and VISIBLE. An INVISIBLE panel matches
				// neither branch and is left unchanged.
				if(rLayoutMenu.getVisibility() == View.GONE){
					rLayoutMenu.setVisibility(View.VISIBLE);
				}else if(rLayoutMenu.getVisibility() == View.VISIBLE){
					rLayoutMenu.setVisibility(View.GONE);
				}
			}
		});
	}

	private void doReborrowBook(String tNum){
		// listBooks is reassigned here; after a renewal getDatas loads the list again with the new
		// due date.
		listBooks = new ArrayList<Tbook>();
		RequestParams params = new RequestParams();
		// tNum comes from the row's Tbook via gettNum and identifies which loan to renew.
		params.put("tNum", tNum);
		params.put("token", Constant.LIBRARY_TOKEN);
		AsyncHttpClient ahc = new AsyncHttpClient();
		ahc.get(Constant.LIBRARY_PERSONAL+"reborrow?", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject jobg = new JSONObject(content);
					if(jobg.getString("code").equals("0")){
						Toast.makeText(getApplication(), "续借成功！", Toast.LENGTH_SHORT).show();
						// A successful renewal reloads the list, which also refreshes the row
						// dates and the summary count.
						getDatas();
					}else{
						Toast.makeText(getApplication(), "续借失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "续借失败！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getApplication(), "续借失败！", Toast.LENGTH_SHORT).show();
			}
		});
		
	
	}
	
	
//	************************************给予列表适配器************************************************
	class BorrowBooksAdapter extends BaseAdapter{
		/**
		 * Holds the list reference it is given, so getCount and getView read whatever that list
		 * contains when asked.
		 */
		private Context context;
		private List<Tbook> list;

		public BorrowBooksAdapter(Context context,List<Tbook> list){
			this.context=context;
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// New rows are inflated once and their child views cached in a ViewHolder tag.
			// Recycled rows reuse that holder instead of calling findViewById again.
			if(convertView==null){
				viewHolder =new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.item_borrowbook, null);
				viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.tv_item_borrowbook_name);
				viewHolder.tvData=(TextView) convertView.findViewById(R.id.tv_item_borrowbook_data);
				viewHolder.tvContinue=(TextView) convertView.findViewById(R.id.tv_item_borrowbook_continue);
				viewHolder.tvSign=(TextView) convertView.findViewById(R.id.tv_item_borrowbook_sign);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.tvTitle.setText(list.get(position).getBookName());
			viewHolder.tvData.setText("到期时间："+list.get(position).getBackDate());
			// Renewal is allowed only when at most 5 whole days remain. More than 5 days disables
			// the control, greys its text and shows the sign view.
			if(getDateDistance(list.get(position).getBackDate())>5){
				viewHolder.tvContinue.setBackgroundResource(R.drawable.btn_msg_cancel);
				viewHolder.tvContinue.setTextColor(getResources().getColor(R.color.color_library_continue_grey));
				viewHolder.tvContinue.setEnabled(false);
				viewHolder.tvSign.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tvContinue.setBackgroundResource(R.drawable.btn_msg_cancel);
				viewHolder.tvContinue.setTextColor(getResources().getColor(R.color.white));
				viewHolder.tvContinue.setEnabled(true);
				viewHolder.tvSign.setVisibility(View.GONE);
			}
			
			// The listener is rebound on every call so that a recycled row renews the book at its
			// current position, not the one it first showed.
			viewHolder.tvContinue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					doReborrowBook(list.get(position).gettNum());
				}
			});
			return convertView;
		}
		

		/**
		 * Due dates are expected in year-month-day form, which this single formatter parses for
		 * every row.
		 */
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		private int getDateDistance(String limitdate) {
			
			Date limitDate = null;
			try {
				limitDate = sdf.parse(limitdate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date today = new Date();
			
			// The millisecond difference is divided by 86,400,000 and truncated toward zero. For
			// example, a due date 6.5 days ahead gives 6, and one half a day past gives 0.
			return (int) ((limitDate.getTime()-today.getTime()) / (1000 * 60 * 60 * 24));
		}
		
		class ViewHolder{
			TextView tvTitle,tvData,tvContinue,tvSign;
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// The back key first closes an open menu panel; only a second press, with the panel
		// hidden, finishes the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(rLayoutMenu.getVisibility()==View.VISIBLE){
				rLayoutMenu.setVisibility(View.GONE);
			}else{
				finish();
			}
		}
		return false;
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
		// A "LibraryPersonal" analytics event is recorded on every pause.
		MobclickAgent.onEvent(getApplicationContext(), "LibraryPersonal");
	}
}
