/*
 * Collects a book search term and type, keeps the last ten searches as history, and hands the
 * search to the result screen. The chosen type is shared through LibraryActivity's static select
 * field, so the radio choice is restored when this screen reopens. History lives in the
 * "SearchBookLiShi" preferences as ten slots keyed "0" to "9", plus an "int" key holding the slot
 * written last. saveLiShi writes the slots as a ring, setListView reads them back newest first,
 * and the clear link wipes both the list and the preferences.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.LibrarySearchBookLiShiJiluAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibrarySearchBookActivity extends Activity{
	private RadioGroup rg;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private EditText etBookSearch;
	Button btnSearch;
	/**
	 * Sent as the strSearchType extra; it stays "title" unless a radio change sets "author" or
	 * "keyword".
	 */
	String strSearchType="title";
	private ListView list;
	private LibrarySearchBookLiShiJiluAdapter mAdapter;
	private TextView tvNullJiLu;
	private TextView tvClear;
	SharedPreferences mySharedPreferences = null;
	List<HashMap<String,String>> listLiShi=new ArrayList<HashMap<String,String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_search);
		findViews();
		setListener();
		setListView();
		// Runs after setListener so that checking a button fires the change listener, which also
		// sets strSearchType to match.
		if(LibraryActivity.select.equals("1"))
		{
			rb1.setChecked(true);
		}else if(LibraryActivity.select.equals("2"))
		{
			rb2.setChecked(true);
		}else if(LibraryActivity.select.equals("3"))
		{
			rb3.setChecked(true);
		}
	}
	private void setListView() {
		mySharedPreferences = getSharedPreferences("SearchBookLiShi", MODE_PRIVATE);  
		
		// The default 0 applies only when nothing has been saved, and then every slot is empty
		// anyway.
		int n= mySharedPreferences.getInt("int", 0);
		// Reads slot n down to 0, then 9 down to n+1, which lists entries newest first: with n = 2
		// the order is 2, 1, 0, 9, 8 and so on down to 3.
		for (int i = n; i >=0; i--) {
			String str = mySharedPreferences.getString(i+"","");
			if(!"".equals(str))
			{
				// Entries are stored as type-text; splitting at the first dash keeps any dashes
				// inside the search text, since the type values contain none.
				int j=str.indexOf("-");
				HashMap<String,String> h=new HashMap<String, String>();
				h.put("strSearchType", str.substring(0, j));
				h.put("strText", str.substring(j+1,str.length()));
				listLiShi.add(h);
			}
			
		}
		for (int i = 9; i > n; i--) {
			String str = mySharedPreferences.getString(i+"","");
			if(!"".equals(str))
			{
				int j=str.indexOf("-");
				HashMap<String,String> h=new HashMap<String, String>();
				h.put("strSearchType", str.substring(0, j));
				h.put("strText", str.substring(j+1,str.length()));
				listLiShi.add(h);
			}
		}
		if(listLiShi==null||listLiShi.size()==0)
		{
		}else
		{
			tvNullJiLu.setVisibility(View.GONE);
			tvClear.setVisibility(View.VISIBLE);
			mAdapter=new LibrarySearchBookLiShiJiluAdapter(this,listLiShi);
			list.setAdapter(mAdapter);
		}
	}
	private void setListener() {
		tvClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The size check also guarantees mAdapter exists, because setListView creates it
				// only when history was found.
				if(listLiShi.size()!=0)
				{
					listLiShi.removeAll(listLiShi);
					mAdapter.notifyDataSetChanged();
					tvNullJiLu.setVisibility(View.VISIBLE);
					tvClear.setVisibility(View.GONE);
					// Clearing all preferences also removes the "int" counter, so the next save
					// starts again at slot 0.
					mySharedPreferences.edit().clear().commit();
				}
				
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (rg.getCheckedRadioButtonId()) {
				case R.id.rbtn_library01://选择书名
					LibraryActivity.select="1";
					strSearchType="title";
					break;
				case R.id.rbtn_library02://选择作者
					LibraryActivity.select="2";
					strSearchType="author";
					break;
				case R.id.rbtn_library03://选择关键字
					LibraryActivity.select="3";
					strSearchType="keyword";
					break;
				}
				
			}
		});
		btnSearch.setOnClickListener((new View.OnClickListener() {
			public void onClick(View v) {
				
				String strText=etBookSearch.getText().toString();
				// Blank or whitespace-only input is refused; non-blank text is saved and sent
				// untrimmed.
				if(!"".equals(strText.trim()))
				{
					saveLiShi(strSearchType,strText);
					Intent in=new Intent(LibrarySearchBookActivity.this, LibrarySearchResultActivity.class);
					in.putExtra("strSearchType", strSearchType);
					in.putExtra("strText", strText);
					startActivity(in);
					finish();
				}else
					Toast.makeText(getApplication(), "无书可查！", Toast.LENGTH_SHORT).show();
				
			}
		}));
	}
	private void saveLiShi(String strSearchType,String strText) {
		//获取当前整数的计数器值  
		int l= mySharedPreferences.getInt("int", 9);
		if(l==9){
			l = -1;
		}
		l++;
		mySharedPreferences = getSharedPreferences("SearchBookLiShi", MODE_PRIVATE);  
		SharedPreferences.Editor editor = mySharedPreferences.edit();  
		editor.putString(l+"",strSearchType+"-"+strText);
		editor.putInt("int",l);
		editor.commit();   
		
	}
	private void findViews() {
		btnSearch=(Button) findViewById(R.id.btn_library_searchbook_search);
		etBookSearch=(EditText) findViewById(R.id.et_library01);
		rg=(RadioGroup) findViewById(R.id.rg_library02);
		rb1=(RadioButton) findViewById(R.id.rbtn_library01);
		rb2=(RadioButton) findViewById(R.id.rbtn_library02);
		rb3=(RadioButton) findViewById(R.id.rbtn_library03);
		list=(ListView) findViewById(R.id.lv_library_search_book);
		tvNullJiLu=(TextView) findViewById(R.id.tv_library_search_nolishi);
		tvClear=(TextView) findViewById(R.id.tv_library_search_clear);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// The back key finishes with a slide-out animation; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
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
		MobclickAgent.onEvent(getApplicationContext(), "SearchBook");
	}
	
}
