/*
 * Plans public-transit routes between two typed place names and lists each plan as a readable text
 * block. A search click checks the inputs, sets a loading flag, and sends a transit search through
 * the Baidu map SDK. The result comes back later to the listener registered in initRouteSearch,
 * which clears the flag and rebuilds the string list behind the list view. listRoutes is shared by
 * the adapter and the listener, so it is only changed in place and then followed by a data-changed
 * notification. Umeng analytics records page views on resume and pause.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Search Bus Line
 */
public class SearchBusLineActivity extends Activity {

	private Button btnBack;
	AutoCompleteTextView from;
	AutoCompleteTextView to;
	ListView lvBusLines;
	
	private TextView tvNotice;
	private ProgressBar progressBar;
	private Button btnSearch;
	
	ArrayAdapter<String> adapter;
	
	MKSearch mSearch = null;
	MyApplication app = null;
	/**
	 * Backing list of the adapter built in findViews; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the current contents.
	 */
	ArrayList<String> listRoutes = new ArrayList<String>();
	
	/**
	 * True from a sent search until its result arrives; while set, further clicks only show a
	 * toast.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The map manager lives on the application object so other screens can reuse it; it is
		// created and initialised only on first use.
		app = (MyApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/*
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init(new MyApplication.MyGeneralListener());
		}
		
		setContentView(R.layout.activity_search_bus_line);
		
		// findViews must run before setAdapter, because the adapter is created there, and
		// initRouteSearch needs the map manager set up above.
		findViews();
		setListener();
		setAdapter();
		
		initRouteSearch();
	}
	
	public void findViews() {
		View titleLayout = findViewById(R.id.include_search_bus_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name)).setText("路线查询");
		btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
		lvBusLines = (ListView) findViewById(R.id.listView_busline);
		from = (AutoCompleteTextView) findViewById(R.id.atcTextView_from);
		to = (AutoCompleteTextView) findViewById(R.id.atcTextView_to);
		btnSearch = (Button) findViewById(R.id.btn_searchbus);
		tvNotice = (TextView) findViewById(R.id.tv_search_bus_notice);
		progressBar = (ProgressBar) findViewById(R.id.pbar_search_busline);
		
		// Each list row uses the given item layout and shows the string in the given text view,
		// one row per entry in listRoutes.
		adapter = new ArrayAdapter<String>(this,R.layout.ulity_search_bus_line_item,
				R.id.searchbuslistview_item, listRoutes);
	}
	
	private void setAdapter() {
		lvBusLines.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only exactly empty text is rejected; input made of spaces passes and is sent as
				// a place name.
				if (from.getText().toString().equals("") || to.getText().toString().equals("")) {
					Toast.makeText(getApplication(), "起点或终点不能为空！", Toast.LENGTH_SHORT).show();
				} else {
					// Prevents a second search while one is pending, so two results cannot race to
					// fill the list.
					if (!isLoading) {
						isLoading = true;
						progressBar.setVisibility(View.VISIBLE);
						// The list is hidden while the spinner shows; both are swapped back in the
						// result callback or below when sending fails.
						lvBusLines.setVisibility(View.GONE);
						
						MKPlanNode stNode = new MKPlanNode();
						stNode.name = from.getText().toString();
						MKPlanNode enNode = new MKPlanNode();
						enNode.name = to.getText().toString();
						
						// The city is fixed. The result arrives later through
						// onGetTransitRouteResult, not as a return value. A search that could not
						// be sent returns non-zero and never reaches the listener.
						if (mSearch.transitSearch("石家庄", stNode, enNode) != 0) {
							isLoading = false;
							progressBar.setVisibility(View.GONE);
							lvBusLines.setVisibility(View.VISIBLE);
						}
						
						//hide soft keyboard
						InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
						// Hides the keyboard using the window token of whichever view currently
						// has focus.
						im.hideSoftInputFromWindow(
			 				SearchBusLineActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			        
					} else {
						Toast.makeText(getApplication(), "搜索中...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	private void initRouteSearch() {
		mSearch = new MKSearch();
		// The search object is bound to the shared map manager; the anonymous listener receives
		// results on callbacks, and only the transit-route callback does any work.
		mSearch.init(app.mBMapManager, new MKSearchListener(){
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// The flag is cleared before any branch runs, so every outcome allows a new
				// search. A search that was never sent clears it where it is started.
				isLoading = false;
				progressBar.setVisibility(View.GONE);
				lvBusLines.setVisibility(View.VISIBLE);
				if (error == 4) {
					//起点或终点有歧义，需要选择具体的城市列表或地址列表
					Toast.makeText(SearchBusLineActivity.this, "起点或终点有歧义!", Toast.LENGTH_SHORT).show();
					// Clearing the list keeps earlier results from being shown as if they answered
					// this search.
					listRoutes.clear();
					adapter.notifyDataSetChanged();
				} else if (error == 0 && res != null) {
					tvNotice.setVisibility(View.GONE);
					// Each plan becomes one list entry, so the list always shows exactly
					// getNumPlan rows after a success.
					int maxPlanNum = res.getNumPlan();
					listRoutes.clear();
					for (int i=0; i < maxPlanNum; i++) {
						MKTransitRoutePlan routePlan = res.getPlan(i);
						
						// The time is treated as seconds, then split into hours and minutes; for
						// example, 5400 gives 90 minutes, so hour 1 and min 30, shown as 1 hour 30
						// minutes, while a zero hour is left out.
						int time = routePlan.getTime() / 60;
						int hour = time / 60;
						int min = time % 60;
						MKLine mkLine = routePlan.getLine(0);
						StringBuilder sb = new StringBuilder();
						sb.append("[预计耗时：");
						if (hour > 0)
							sb.append(hour + " 小时 "); 
						sb.append(min);
						sb.append("分钟]");
						sb.append("\n\n乘坐：");
						sb.append(mkLine.getTitle());
						MKPoiInfo mkOnPoiInfo = mkLine.getGetOnStop();
						MKPoiInfo mkOffPoiInfo = mkLine.getGetOffStop();
						sb.append("\n从");
						sb.append(mkOnPoiInfo.name);
						sb.append("上车，在");
						sb.append(mkOffPoiInfo.name);
						sb.append("下车");
						sb.append("\n[途经 ");
						sb.append(mkLine.getNumViaStops());
						sb.append(" 站]");
						
						if (routePlan.getNumLines() > 0) {
							StringBuilder sb2 = new StringBuilder();
							// Further legs start at index 1 and are added as transfer sections in
							// order, so a plan with a single line adds nothing here.
							for (int j=1; j < routePlan.getNumLines(); j++) {
								mkLine = routePlan.getLine(j);
								sb2.append("\n换乘：");
								sb2.append(mkLine.getTitle());
								mkOnPoiInfo = mkLine.getGetOnStop();
								mkOffPoiInfo = mkLine.getGetOffStop();
								sb2.append("\n从");
								sb2.append(mkOnPoiInfo.name);
								sb2.append("上车，在");
								sb2.append(mkOffPoiInfo.name);
								sb2.append("下车");
								sb2.append("\n[途经 ");
								sb2.append(mkLine.getNumViaStops());
								sb2.append(" 站]");
							}
							sb.append(sb2.toString());
						}
						
						listRoutes.add(sb.toString());
					}
					// Re-attaching the adapter also notifies it, which redraws the freshly filled
					// list.
					setAdapter();
					return;
				}else {
					// Any error code other than 4, or a success with no result object, ends here
					// with an empty list.
					Toast.makeText(SearchBusLineActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					listRoutes.clear();
					adapter.notifyDataSetChanged();
				}
			}
			
			// The remaining callbacks are required by the listener interface but ignore their
			// results.
			public void onGetAddrResult(MKAddrInfo res, int error) {}

			public void onGetBusDetailResult(MKBusLineResult result, int iError) {}

			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {}

			public void onGetPoiDetailSearchResult(int type, int iError) {}

			public void onGetPoiResult(MKPoiResult res, int arg1, int arg2) {}

			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {}

			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {}

			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {}
			
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking starts here and is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		/**
		 * 结束统计页面
		 */
		MobclickAgent.onPause(this);
		// A custom event is counted each time the screen pauses, not once per search.
		MobclickAgent.onEvent(getApplicationContext(), "searchBusLine");
	}
	
	@Override
	protected void onDestroy() {
		// The search object is released before the activity is torn down.
		mSearch.destory();
		super.onDestroy();
	}
}
