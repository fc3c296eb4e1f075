/*
 * Shows the logged-in user's course scores in a pull-to-refresh list, with four credit totals
 * above it, and caches both between visits. On creation it parses a cached score file when the
 * stored user id matches the current user; otherwise it fetches scores from the teaching service.
 * An accepted score reply triggers a second request for credits. Semesters are renumbered relative
 * to the enrolment year taken from the user id. Leaving via back stores a credit-weighted average
 * of required courses, and onDestroy writes the raw score reply to a private file. The flags
 * isLoad and isNeedSave, plus the static isOpening, coordinate the asynchronous callbacks with the
 * lifecycle.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.adapter.PersonalScoreLVAdapter;
import com.fendavex.ecampus.model.Tcredit;
import com.fendavex.ecampus.model.Tscore;
import com.fendavex.ecampus.utils.AsyncHttpUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.JsonParser;
import com.fendavex.ecampus.view.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩列表
 */
public class PersonalScoreActivity extends Activity implements
		XListView.IXListViewListener {

	XListView lvCourseMark;// 列表
	PersonalScoreLVAdapter mAdapter = null;
	Handler mHandler = new Handler();// 处理刷新数据
	String refreshTime;// 刷新时间
	ProgressBar pb;// 进度条1
	ProgressBar pb2;// 进度条2
	TextView tvTitle;// 表头
	Button btnBack;// 返回按钮
	TextView tvSroce;// 申请学分
	TextView tvSroceGet;// 得到学分
	TextView tvSroceLost;// 考试未通过
	TextView tvSroceRe;// 要修学分

	/**
	 * The preferences file "saveUseID" holds the cache owner's id, the weighted average (jiaQuan)
	 * and the four credit values sxxf, hdxf, zkwtgxf and cxxf, all read and written through this
	 * instance.
	 */
	SharedPreferences mySharedPreferences;// 保存到首选项

	/**
	 * Replaced by the parsed network list after an accepted refresh; the adapter already received
	 * that list inside listStore, and saveJiaQuan averages whatever this field holds.
	 */
	List<Tscore> list;// 存放成绩的list
	/**
	 * Raw reply JSON from the last accepted score request; onDestroy writes it to score.txt so
	 * that getScoreDataFormDb can parse it again on the next visit.
	 */
	String strScore;
	public static boolean isOpening = false;// 此界面是否正在打开时
	String jiaQuanPingJunFen = "0.00";// 默认为0.00
	/**
	 * Set only after a network reply passes listStore, so cached data alone never rewrites the
	 * file, the stored user id or the weighted average.
	 */
	private boolean isNeedSave = false; // 标识成绩是否需要保存
	/**
	 * Guards against overlapping loads: it is set before every score request and cleared in the
	 * requests' onFinish, and onRefresh does nothing while it is true.
	 */
	Boolean isLoad = false;
	private String scoreFileName="score.txt";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_score);
		findViews();
		setListener();

		setLvAdapter();
	}

	/**
	 * findViewById
	 */
	private void findViews() {
		View titleLayout = findViewById(R.id.rl_title);
		((TextView) titleLayout.findViewById(R.id.tv_title_name)).setText("成绩列表");
		btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
		tvSroce = (TextView) findViewById(R.id.tv_personal_score_allselect);
		tvSroceGet = (TextView) findViewById(R.id.tv_personal_score_get);
		tvSroceLost = (TextView) findViewById(R.id.tv_personal_score_lost);
		tvSroceRe = (TextView) findViewById(R.id.tv_personal_score_re);
		lvCourseMark = (XListView) findViewById(R.id.lv_personal_score_course_mark);
		pb = (ProgressBar) findViewById(R.id.pb_personal_score);
		pb2 = (ProgressBar) findViewById(R.id.pb_personal_score2);
	}

	/**
	 * 为控件添加点击事件监听器
	 */
	private void setListener() {
		// 给title返回按钮添加单击事件
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When only cached data was shown, the average is not recomputed, and the value
				// saved on an earlier visit stays in preferences.
				if (isNeedSave) {// 成绩需要保存
					saveJiaQuan(list);// 保存加权成绩数据
				}
				PersonalScoreActivity.this.finish();
			}
		});
	}

	/**
	 * The empty list is built before a data source is chosen, so the adapter has something to bind
	 * even if both the cache and the request fail.
	 */
	private void setLvAdapter() {
		list = new ArrayList<Tscore>();
		mAdapter = new PersonalScoreLVAdapter(getApplication(), list);
		lvCourseMark.setAdapter(mAdapter);
		mAdapter.setList(list);
		lvCourseMark.setPullRefreshEnable(true);// 设置下拉刷新可用
		lvCourseMark.setPullLoadEnable(false);// 设置上拉加载不可用
		lvCourseMark.setXListViewListener(this);

		mySharedPreferences = getSharedPreferences("saveUseID",
				Activity.MODE_PRIVATE);
		// The cache is used only for the user who wrote it; a different id clears every preference
		// key, so the previous user's credits and average are not shown.
		if (Constant.user.getUserId().equals(
				mySharedPreferences.getString("useId", ""))) {// 是同一个用户
			// 从本地文件获取成绩数据
			getScoreDataFormDb();
		} else {
			// 清除首选项
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.clear().commit();
			// 从网络获取
			isLoad = true;
			setListViewDataForUrl();
		}
	}

	/**
	 * 通过Url为listView设置对应的数据
	 */
	private void setListViewDataForUrl() {
		RequestParams params = new RequestParams();
		params.put("token", Constant.TEACH_TOKEN);
		params.put("status", "0");
		params.put("btn_zcj", "历年成绩");
		String url = Constant.TEACH + "/getscore?";

		AsyncHttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// isOpening is static and false after onPause, so a reply arriving while the
				// screen is not in front is not shown. onFinish still ends the loading state.
				if (isOpening) {
					try {
						JSONObject jobg = new JSONObject(response);
						String code = jobg.getString("code");
						// Only code "0" counts as success. Any other code, a parse failure, or a
						// reply whose first score is not semester 1 leaves the current list
						// untouched and shows a toast.
						if (code.equals("0")) {// 获取成功
							// 获取成绩（解析成功且有数据才替换当前列表）
							List<Tscore> scores = JsonParser.ParserTscore(jobg
									.getString("reply"));
							if (scores != null) {// 解析成功
								// listStore renumbers semesters in place and, on success, already
								// passes scores to the adapter before the list field is swapped
								// below.
								if (listStore(scores, "xq")) {// 有数据
									list = scores;
									isNeedSave = true;
									strScore = jobg.getString("reply");
									// Credits are requested only after the scores are accepted. If
									// this second request fails, the new list stays shown with the
									// old credit texts.
									getCreditForUrl();
								} else {// 无数据
									Toast.makeText(PersonalScoreActivity.this, "刷新失败!", Toast.LENGTH_SHORT)
											.show();
								}
							} else {
								Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (isOpening) {
					Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Both request chains reset isLoad here, also while the screen is in the
				// background, which allows the next pull-to-refresh.
				isLoad = false;
				lvCourseMark.stopRefresh();
				// Scrolls back to the first row after every finished request, whether or not it
				// succeeded.
				lvCourseMark.setSelection(0);
				pb.setVisibility(View.GONE);
				pb2.setVisibility(View.GONE);
			}
		});
	}


	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// A pull that arrives while a load is running is ignored rather than queued.
		if (!isLoad) {
			isLoad = true;
			// The request starts 2000 ms after the pull, posted through the Handler, and pb2
			// becomes visible only when that delay ends.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					pb2.setVisibility(View.VISIBLE);
					// 从网络刷新数据更新列表
					setListViewDataForUrl();
				}
			}, 2000);
		}
	}

	/**
	 * 计算每门成绩所在的学期并更新列表
	 * 
	 * @param list
	 *            成绩数据
	 * @param type
	 *            为"xq"时按学号入学年份换算学期
	 * @return 第一条成绩是否属于第一学期
	 */
	private boolean listStore(List<Tscore> list, String type) {

		// 计算学期
		if ("xq".equals(type)) {
			// Precondition: the user id and each getXn value start with a four-digit year;
			// otherwise Integer.parseInt throws NumberFormatException.
			int enrolYear = Integer.parseInt(Constant.user.getUserId().substring(0, 4));
			for (Tscore tscore : list) {
				int scoreYear = Integer.parseInt(tscore.getXn().substring(0, 4));
				// For example, an id starting with 2012 and an xn starting with 2013 give 1; xq
				// "1" then makes semester 3, and any other xq makes 4. A year-of-enrolment score
				// with xq "1" becomes semester 1.
				int xq = scoreYear - enrolYear;
				if ("1".equals(tscore.getXq())) {
					xq = xq * 2 + 1;
				} else {
					xq = xq * 2 + 2;
				}
				// The computed number overwrites xq on the object itself, so each list passes
				// through here once, right after parsing.
				tscore.setXq(xq + "");
			}
		}

		boolean isHas = false; // 判断是否有数据
		// Only the first element decides the result. An empty list, a null first entry or a first
		// score outside semester 1 counts as no data, and the adapter is then left unchanged.
		if (!list.isEmpty() && list.get(0) != null && list.get(0).getXq().equals("1")) {
			isHas = true; // 有数据
			mAdapter.setList(list); // 更新listview
		}

		return isHas;
	}

	/**
	 * 覆写onResume方法
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isOpening = true;
	}

	/**
	 * 覆写onPause方法
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplicationContext(), "ShowScore");
		isOpening = false;
	}

	/**
	 * 保存加权成绩
	 * 
	 * @param listTscore
	 */
	private void saveJiaQuan(List<Tscore> listTscore) {
		float xfSum = 0;// 学分总和
		float cjSum = 0;// 成绩与对应学分乘积的和
		for (Tscore t : listTscore) {
			// Only courses whose type contains "必修" count. Each uses the highest of the normal,
			// bkcj and cxcj marks. A normal mark that is not a number (empty, "缺考") counts as 0;
			// "缺考" or empty make-up marks are skipped.
			if (t.getTopen().getKcxz().indexOf("必修") > -1) {// 是必修课
				float xf = t.getXf();
				float cj = 0;
				try {
					cj = Float.parseFloat(t.getCj());
				} catch (NumberFormatException e) {
				}
				if (!"".equals(t.getBkcj()) && !"缺考".equals(t.getBkcj())) {
					if (cj < Float.parseFloat(t.getBkcj()))
						cj = Float.parseFloat(t.getBkcj());
				}
				if (!"".equals(t.getCxcj()) && !"缺考".equals(t.getCxcj())) {
					if (cj < t.getCxcj())
						cj = t.getCxcj();
				}
				xfSum += xf;
				cjSum += xf * cj;
			}
		}
		// For example, 3 credits at 80 and 2 credits at 90 give (240+180)/5 = 84, shown as
		// "84.00". With no required course it stays 0.
		float jiaQuan = xfSum == 0 ? 0 : cjSum / xfSum;
		// The pattern keeps two decimals and at least one integer digit, so 0 becomes "0.00"; the
		// decimal separator follows the default locale.
		DecimalFormat fnum = new DecimalFormat("##0.00");
		jiaQuanPingJunFen = fnum.format(jiaQuan);
		// The average is published through a static field on PersonalActivity as well as through
		// the preferences below.
		PersonalActivity.JiaQuan = jiaQuanPingJunFen;
		// 保存到首选项
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("useId", Constant.user.getUserId());
		editor.putString("jiaQuan", jiaQuanPingJunFen);
		// commit writes synchronously, so the values are stored before the finish call that
		// follows in both back paths.
		editor.commit();
	}

	/**
	 * 获取学分
	 */
	private void getCreditForUrl() {
		// Only the token is sent; the four credit values in the reply fill the header texts and
		// are cached by saveCreadit.
		RequestParams params = new RequestParams();
		params.put("token", Constant.TEACH_TOKEN);
		String url = Constant.TEACH + "/getcredit?";

		AsyncHttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				if (isOpening) {
					try {
						JSONObject jobg = new JSONObject(response);
						String code = jobg.getString("code");
						if (code.equals("0")) { // 获取成功

							Tcredit tCredit = JsonParser.ParserTcredit(jobg
									.getString("reply"));
							if (tCredit != null) {
								// 预期学分
								tvSroce.setText(tCredit.getSxxf() + "");
								// 获得学分
								tvSroceGet.setText(tCredit.getHdxf() + "");
								// 考试未通过
								tvSroceLost.setText(tCredit.getZkwtgxf() + "");
								// 还需修学分
								tvSroceRe.setText(tCredit.getCxxf() + "");
								// 保存获取到的学分
								saveCreadit(tCredit);
							} else {
								Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
								.show();
							}
							
						} else {// 获取不成功
							Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) { // json数据拆分
						e.printStackTrace();
						Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				if (isOpening) {
					Toast.makeText(getApplication(), "刷新失败！", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isLoad = false;
				lvCourseMark.stopRefresh();
				lvCourseMark.setSelection(0);
				pb.setVisibility(View.GONE);
				pb2.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 保存获取到的学分数据
	 * 
	 * @param tCredit
	 */
	private void saveCreadit(Tcredit tCredit) {
		// 保存到首选项
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// 预期学分
		editor.putString("sxxf", tCredit.getSxxf() + "");
		// 获得学分
		editor.putString("hdxf", tCredit.getHdxf() + "");
		// 考试未通过
		editor.putString("zkwtgxf", tCredit.getZkwtgxf() + "");
		// 还需修学分
		editor.putString("cxxf", tCredit.getCxxf() + "");
		// 保存提交
		editor.commit();

	}

	/**
	 * 从本地首选项获取学分数据
	 */
	private void getCreadit() {
		// 预期学分
		String sxxf = mySharedPreferences.getString("sxxf", "");
		// 获得学分
		String hdxf = mySharedPreferences.getString("hdxf", "");
		// 考试未通过
		String zkwtgxf = mySharedPreferences.getString("zkwtgxf", "");
		// 要修学分
		String cxxf = mySharedPreferences.getString("cxxf", "");
		// 预期学分
		tvSroce.setText(sxxf + "");
		// 获得学分
		tvSroceGet.setText(hdxf + "");
		// 考试未通过
		tvSroceLost.setText(zkwtgxf + "");
		// 还需修学分
		tvSroceRe.setText(cxxf + "");

	}

	/**
	 * 销毁方法，保存用户ID、成绩
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Data is persisted only after a network refresh succeeded. The user id stored here is
		// what setLvAdapter compares on the next visit.
		if (isNeedSave) {// 成绩需要保存
			saveUser(Constant.user.getUserId());// 保存用户ID
			// strScore is non-null here because it is assigned in the same branch that sets
			// isNeedSave.
			saveScore(strScore);// 保存成绩
		}
	}

	/**
	 * 保存用户ID
	 * 
	 * @param useId
	 */
	private void saveUser(String useId) {
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("useId", useId);
		editor.commit();
	}

	/**
	 * 从本地文件获取成绩数据
	 */
	private void getScoreDataFormDb() {
		// On any exception readScore returns its initial result unchanged. A null parse result, or
		// a list without semester 1 first, falls back to the network.
		String result =readScore();// 从本地文件获取数据
		// 解析成绩
		list = JsonParser.ParserTscore(result);
		if (list != null) {// 解析成功
			if (listStore(list, "xq")) {// 有数据
				// On the cached path the credits come from preferences, and the progress bars are
				// hidden here because no request will end them; isLoad stays false, so a pull can
				// still refresh.
				getCreadit();// 获取学分
				lvCourseMark.stopRefresh();
				lvCourseMark.setSelection(0);
				pb.setVisibility(View.GONE);
				pb2.setVisibility(View.GONE);
			} else {// 无数据
				isLoad = true;
				setListViewDataForUrl();
			}
		} else {
			isLoad = true;
			setListViewDataForUrl();
		}
	}

	/**
	 * 保存成绩数据
	 * 
	 * @param str
	 */
	private void saveScore(String str) {
		FileOutputStream outputStream;  
        try {  
        	// MODE_PRIVATE replaces any existing score.txt, so only the latest reply is kept.
        	outputStream = this.openFileOutput(scoreFileName, MODE_PRIVATE);  
            try {
                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the UTF-8 decoding in readScore.
                outputStream.write(str.getBytes());  
                outputStream.flush();  
            } finally {
                outputStream.close();  
            }
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        } 
	}

	/**
	 * 得到成绩数据
	 * 
	 * @return
	 */
	private String readScore() {
		String res = "";  
        try {  
            FileInputStream fin =  this.openFileInput(scoreFileName);  
            // available() is taken as the whole file length and read with a single call. Any
            // exception, including a missing file, is logged and leaves res as initialised.
            int length = fin.available();  
            byte [] buffer = new byte[length];  
            fin.read(buffer);       
            res = EncodingUtils.getString(buffer, "UTF-8"); 
            fin.close();
        } catch(Exception e) {  
            e.printStackTrace();  
        }  
		return res;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key follows the same rule as the title back button: the average is
			// saved only after a network refresh.
			if (isNeedSave) {// 成绩需要保存
				saveJiaQuan(list);// 保存加权成绩数据
			}
			PersonalScoreActivity.this.finish();
		}

		// Returns false for every key, so no key event is reported as consumed.
		return false;
	}

}
