/*
 * Shows lost-item and found-item lists on two ViewPager pages, each an XListView with
 * pull-to-refresh and load-more that fetches pages from the lost-and-found server. Both lists are
 * fed by getLAFList, keyed by the endpoint name getalllost or getallfound. It posts the page
 * number and Constant.TEACH_TOKEN, parses the reply into LAF items, and either replaces (page 1)
 * or appends to the matching backing list before notifying its adapter. Per-list running flags
 * block overlapping requests, and intLost/intFound hold the last page actually loaded. Tab clicks
 * and page swipes keep the tab styling and the static Type in step, and a result code of 20 from
 * the add screen refreshes one list from page 1.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.FoundListViewAdapter;
import com.fendavex.ecampus.adapter.LostAndFindViewPagerAdapter;
import com.fendavex.ecampus.adapter.LostListViewAdapter;
import com.fendavex.ecampus.model.LAF;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.fendavex.ecampus.view.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LostAndFindActivity extends Activity
{
	Button btnBack;
	TextView tvLost;
	TextView tvFind;
	TextView tvRecord;

	ImageView ivAdd;
	
	ViewPager vpLostAndFind;
	List<View> viewList;
	
	/**
	 * Resolved once in onCreate from resources and reused for the tab text colours.
	 */
	int colorWhite;
	int colorBlue;
	
	// 失物招领列表内容
	public static String Type = "lost";
	XListView lvLost;
	XListView lvFind;
	LostListViewAdapter mLostListViewAdapter;
	FoundListViewAdapter mFoundListViewAdapter;
	List<LAF> listLAFLost = new ArrayList<LAF>();
	List<LAF> listLAFFound = new ArrayList<LAF>();
	/**
	 * Holds the latest parsed reply between parsing and merging; it is set back to null after a
	 * non-empty reply is merged.
	 */
	List<LAF> cacheLAF = null;
	/**
	 * True while a request for that list is in flight; set in getLAFList and cleared in its
	 * onFinish.
	 */
	boolean lostIsRunning = false;
	boolean foundIsRunning = false;
	/**
	 * Last page loaded for each list; 0 means none yet, so the first load-more asks for page 1.
	 */
	Integer intLost = 0;
	Integer intFound = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lostandfind);
		Resources r = getResources();
		colorWhite = r.getColor(R.color.white);
		colorBlue = r.getColor(R.color.blue_05);
		//初始化组件
		findView();
		// 设置监听器
		setListener();
		//获取ViewPager
		getViews();
		// 新打开时显示失物页，发布界面据此预选
		Type = "lost";
	}
	
	/**
	 * 获取ViewPager
	 */
	private void getViews() 
	{
		// 将要分页显示的View装入数组中
		viewList = new ArrayList<View>();
		LayoutInflater lf1 = LayoutInflater.from(this);
		// Inflated with a null parent; lost goes into viewList at index 0 and found at index 1,
		// matching the positions used by onPageSelected and setCurrentItem.
		View v1 = lf1.inflate(R.layout.item_viewpager_lost, null);
		lvLost = (XListView) v1.findViewById(R.id.lv_lost);
		lvLost.setPullRefreshEnable(true);
		lvLost.setPullLoadEnable(true);
		lvLost.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// 下拉刷新，intLost设置为1
				if (!lostIsRunning)
				{
					// Refresh resets the counter to 1 before the request, so the page-1 reply
					// replaces the list contents.
					intLost = 1;
					getLAFList("", "getalllost", intLost);
				}
			}
			
			@Override
			public void onLoadMore() {
				// 上拉加载下一页，加载到数据后intLost才加 1
				if (!lostIsRunning)
				{
					// Requests one past the last loaded page without changing intLost, which
					// getLAFList updates only when that page returns items. With intLost at 2 this
					// asks for page 3, and an empty reply leaves intLost at 2, so the next pull
					// asks for page 3 again.
					getLAFList("", "getalllost", intLost + 1);
				}
			}
		});
		viewList.add(v1);
		
		LayoutInflater lf2 = LayoutInflater.from(this);
		View v2 = lf2.inflate(R.layout.item_viewpager_find, null);
		lvFind = (XListView) v2.findViewById(R.id.lv_find);
		lvFind.setPullRefreshEnable(true);
		lvFind.setPullLoadEnable(true);
		lvFind.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// 下拉刷新，intFound设置为1
				if (!foundIsRunning)
				{
					intFound = 1;
					// Same scheme as the lost list, using intFound and the getallfound endpoint.
					getLAFList("", "getallfound", intFound);
				}
			}
			
			@Override
			public void onLoadMore() {
				// 上拉加载下一页，加载到数据后intFound才加 1
				if (!foundIsRunning)
				{
					getLAFList("", "getallfound", intFound + 1);
				}
			}
		});
		viewList.add(v2);
		
		// 写好一个ViewPagerAdapter，传入View数组
		LostAndFindViewPagerAdapter vafAdapter = new LostAndFindViewPagerAdapter(
				this, viewList);
		vpLostAndFind.setAdapter(vafAdapter);

		//填充Lost界面
		mLostListViewAdapter = new LostListViewAdapter(LostAndFindActivity.this,
				listLAFLost);
		// The adapter is given listLAFLost itself; getLAFList changes that list in place and then
		// calls notifyDataSetChanged.
		lvLost.setAdapter(mLostListViewAdapter);
		lvLost.startLoadMore();
		
		//填充Found界面
		mFoundListViewAdapter = new FoundListViewAdapter(LostAndFindActivity.this,
				listLAFFound);
		lvFind.setAdapter(mFoundListViewAdapter);
		lvFind.startLoadMore();
		
		// 设置ViewPager监听器，包括滑动事件，标题颜色和背景
		vpLostAndFind.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position)
			{
				// Swiping restyles the tabs the same way the tab clicks do and also sets the
				// static Type, which outlives this instance and is reset to lost in onCreate.
				switch (position)
				{
				case 0:
					tvLost.setTextColor(colorWhite);
					tvFind.setTextColor(colorBlue);
					tvLost.setBackgroundResource(R.drawable.freeclass_title1);
					tvFind.setBackgroundResource(R.drawable.freeclass_title02);
					Type = "lost";
					break;
				case 1:
					tvLost.setTextColor(colorBlue);
					tvFind.setTextColor(colorWhite);
					tvLost.setBackgroundResource(R.drawable.freeclass_title01);
					tvFind.setBackgroundResource(R.drawable.freeclass_title2);
					Type = "found";
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}
	
	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		// 返回上一个activity
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		// 我丢的东西点击事件，设置ViewPager当前页面
		tvLost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Styles the tabs at once; setCurrentItem then fires onPageSelected when the page
				// actually changes, which repeats the styling and sets Type.
				tvLost.setTextColor(colorWhite);
				tvFind.setTextColor(colorBlue);
				tvLost.setBackgroundResource(R.drawable.freeclass_title1);
				tvFind.setBackgroundResource(R.drawable.freeclass_title02);
				vpLostAndFind.setCurrentItem(0);
			}
		});
		// 我捡的东西点击事件，设置ViewPager当前页面
		tvFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				tvLost.setTextColor(colorBlue);
				tvFind.setTextColor(colorWhite);
				tvLost.setBackgroundResource(R.drawable.freeclass_title01);
				tvFind.setBackgroundResource(R.drawable.freeclass_title2);
				vpLostAndFind.setCurrentItem(1);
			}
		});
		// 失物招领记录按钮
		tvRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
			}
		});
		// 添加招领信息按钮
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				 Intent in = new Intent();
				 in.setClass(LostAndFindActivity.this, AddLostAndFound.class);
				 // Uses request code 20; onActivityResult checks the result code 20 and the type
				 // extra to decide which list to refresh.
				 startActivityForResult(in, 20);
				 
			}
		});
	}
	/**
	 * 初始化
	 */
	private void findView() 
	{
		btnBack = (Button) findViewById(R.id.btn_back_lostandfind);
		tvLost = (TextView) findViewById(R.id.tv_title_lost);
		tvFind = (TextView) findViewById(R.id.tv_title_find);
		tvRecord = (TextView) findViewById(R.id.tv_title_record_lostandfind);
		ivAdd = (ImageView) findViewById(R.id.btn_add_lostandfind);
		vpLostAndFind = (ViewPager) findViewById(R.id.vp_lostandfind);
	}
	
	/**
	 * 获取失物列表
	 * 
	 */
	private void getLAFList(String token, final String lorf, final Integer page) {
		// Rechecks the running flag for the list named by lorf, because onActivityResult calls
		// here without the listeners' own check; any other lorf value does nothing.
		if ((lorf.equals("getalllost") && !lostIsRunning) || (lorf.equals("getallfound") && !foundIsRunning) )
		{
			if (lorf.equals("getalllost"))
			{
				// The flag is set before the asynchronous post and cleared in onFinish, so a
				// second call for the same list is dropped until then.
				lostIsRunning = true;
			}
			else
			{
				foundIsRunning = true;
			}
			RequestParams params = new RequestParams();
			// The page is sent as a string, along with the login token held in Constant.
			params.put("page", "" + page);
			params.put("token", Constant.TEACH_TOKEN);
			
			// A new client is created for each request.
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(Constant.LAF_URL + lorf, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String arg0) {
							super.onSuccess(arg0);
							try 
							{
								JSONObject json = new JSONObject(arg0);
								String code = json.getString("code");
								// Only code "0" is handled; any other code leaves the lists and
								// counters unchanged, while onFinish still resets the flag.
								if (code.equals("0")) {
									// 正确返回
									cacheLAF = JsonParser.ParserLAFList(json
											.getString("reply"));

									// 当返回列表不为空时
									if (cacheLAF != null && cacheLAF.size() != 0)
									{
										// 显示lost
										if (lorf.equals("getalllost")) 
										{
											// 当page为1时，清空原来的列表
											if (page == 1) 
											{																
												// removeAll with the list itself empties it before
												// the page-1 items are added, so a refresh replaces
												// rather than appends.
												listLAFLost.removeAll(listLAFLost);
												listLAFLost.addAll(cacheLAF);
											}
											else
											{
												listLAFLost.addAll(cacheLAF);
											}
											// The counter advances only here, after a non-empty
											// page, so load-more keeps retrying the same page
											// after an empty reply.
											intLost = page;
											cacheLAF = null;
											mLostListViewAdapter.notifyDataSetChanged();
										} 
										else 
										{
											// 当page为1时，清空原来的列表
											
											if (page == 1) 
											{
												listLAFFound.removeAll(listLAFFound);
												listLAFFound.addAll(cacheLAF);
											}
											else
											{
												listLAFFound.addAll(cacheLAF);
											}
											intFound = page;
											cacheLAF = null;
											mFoundListViewAdapter.notifyDataSetChanged();
										}
									}
								} 
							} 
							catch (JSONException e) {
								// Malformed JSON or a missing code or reply key ends here, with no
								// change to the lists or counters.
								Toast.makeText(LostAndFindActivity.this, "Failure", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after success or failure and stops both the load-more and
							// refresh indicators, since either gesture may have started the
							// request.
							if (lorf.equals("getalllost")) 
							{
								lostIsRunning = false;
								lvLost.stopLoadMore();
								lvLost.stopRefresh();
							} 
							else 
							{
								foundIsRunning = false;
								lvFind.stopLoadMore();
								lvFind.stopRefresh();
							}
						}
					});
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 triggers a reload; the type extra picks the list, and any value
		// other than lost refreshes the found list, starting from page 1.
		if(20 == resultCode){
			if("lost".equals(data.getExtras().getString("type"))){
				intLost=1;
				getLAFList("", "getalllost", intLost);	
			}else{
				intFound=1;
				getLAFList("", "getallfound", intFound);	
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
