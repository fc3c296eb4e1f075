/*
 * Shows the tools menu, where each tile opens its own screen, except lost-and-found, which first
 * makes sure a teaching-system session exists. That tile calls isHasUser, which asks
 * readTeachToken for a token from the static Constant.TEACH_TOKEN or the "token_teach"
 * preferences. Any result other than 1 opens LostAndFindActivity at once, and Constant.user is
 * rebuilt from saved preferences if it is null. On 1, readUser rebuilds login parameters from
 * stored credentials and doLoginCoursesTable logs in asynchronously, saving the new token through
 * saveToken before opening the screen; if no credentials are stored, the login screen opens
 * instead. The isLoading flag lets only one login request run at a time.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.Student;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.AsyncHttpUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实用工具入口。
 */
public class ToolsActivity extends Activity {

	private Button btnBack;
	/**
	 * Set while a login is pending, so further taps on the lost-and-found tile are ignored; it is
	 * cleared in the request's onFinish, or when the login screen is shown instead.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools);
		// findViews must run first, because setListener attaches a listener to btnBack, which
		// findViews assigns.
		findViews();
		setListener();
	}

	/**
	 * 找个各种View.
	 */
	private void findViews() {
		View titleLayout = findViewById(R.id.include_tools_title);
		// 初始化标题.
		((TextView) titleLayout.findViewById(R.id.tv_title_name))
				.setText("实用工具");
		btnBack = (Button) titleLayout.findViewById(R.id.btn_title_back);
	}

	/**
	 * 设置监听.
	 */
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 公交查询.
		findViewById(R.id.ulities_busline).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getApplicationContext(),
								SearchBusLineActivity.class));
					}
				});
		// 通讯录.
		findViewById(R.id.ulities_calls).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getApplicationContext(),
								SearchSchoolNumActivity.class));
					}
				});

		//校历
		findViewById(R.id.schoolcalendar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(getApplicationContext(),
								SchoolCalendarActivity.class));
					}
				});
		
		// 计时器.
		findViewById(R.id.timer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),
						TimerActivity.class));
			}
		});

		// This tile does not open its screen directly: isHasUser chooses between opening it,
		// logging in with saved credentials, or asking the user to log in.
		findViewById(R.id.lost_and_find).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						isHasUser();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(ToolsActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(ToolsActivity.this);
		// Each time the screen is left, an event named after this activity is also recorded.
		MobclickAgent.onEvent(getApplicationContext(), "ToolsActivity");
	}
	
	
	private void isHasUser() {
		Intent in = new Intent();
		// 判断用户是否已登录教学系统.
		if (readTeachToken() != 1) {
			// 已登录教学系统.
			// 判断用户信息是否为空.
			if (Constant.user == null) {
				// The token is usable but the shared user object is empty, so it is rebuilt from
				// preferences before the next screen can need it.
				setUserFromMemory();
			}
			in.setClass(getApplication(), LostAndFindActivity.class);
			startActivity(in);
		} else {
			// 未登录教学系统.
			if (!isLoading) {
				// Set before the request is sent, so a second tap during the network call falls
				// through without sending another login.
				isLoading = true;
				RequestParams params = readUser();
				// 判断用户是否已经保存登录信息.
				if (params != null) {
					Toast.makeText(getApplication(), "正在登录...",
							Toast.LENGTH_SHORT).show();
					doLoginCoursesTable(params);
				} else {
					// 转到登陆页面.
					in.setClass(getApplication(), LoginActivity.class);
					in.putExtra("beforeActivity", "lostandfound");
					startActivity(in);
					// No request was sent here, so no onFinish will clear the flag; it is reset
					// directly.
					isLoading = false;
				}
			}
		}
	}

	/**
	 * 判断用户是否已登录过教务系统，token为空时返回1.
	 */
	private int readTeachToken() {
		// 1 is the "not logged in" answer. It stays 1 only when no token is found anywhere;
		// otherwise the value comes from AppUtils.compareDateFromToken.
		int count = 1;
		if (!Constant.TEACH_TOKEN.equals("")) {
			count = AppUtils.compareDateFromToken(Constant.TEACH_TOKEN);
		} else {
			// 判断用户是否已保存.
			SharedPreferences tokenPreferences = getSharedPreferences(
					"token_teach", MODE_PRIVATE);
			String token = tokenPreferences.getString("token", "");
			if (!token.equals("")) {
				// A token found on disk is cached in Constant.TEACH_TOKEN, so later calls skip the
				// preferences read.
				Constant.TEACH_TOKEN = token;
				// 根据token判断日期.
				count = AppUtils.compareDateFromToken(token);
			} else {
				count = 1;
				Log.e("token为空", "token为空");
			}
		}
		return count;
	}
	
	/**
	 * 设置user从缓存中取内存.
	 */
	private void setUserFromMemory() {
		SharedPreferences userSaved = getSharedPreferences("userstudent_s",
				MODE_PRIVATE);
		String userId = userSaved.getString("userId", "");
		String userName = userSaved.getString("userName", "");
		String userSex = userSaved.getString("userSex", "");
		String colleage = userSaved.getString("colleage", "");

		try {
			// Only the id is decrypted with KeyTeachSave; name, sex and college are read as plain
			// strings. If decryption throws, the encrypted text is kept as the id.
			userId = DESEncrypt.parse(userId, Constant.KeyTeachSave);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Constant.user = new Student();
		Constant.user.setUserId(userId);
		Constant.user.setUsername(userName);
		Constant.user.setSex(userSex);
		Constant.user.setXy(colleage);

	}
	
	/**
	 * 读取信息，以封装成RequestParams，否则返回null.
	 */
	private RequestParams readUser() {
		RequestParams params = new RequestParams();
		String userId, passWord;
		SharedPreferences userSaved = getSharedPreferences("userstudent_s",
				MODE_PRIVATE);
		userId = userSaved.getString("userId", "");
		passWord = userSaved.getString("password", "");
		// A missing id or password means there is no usable saved login, and the null result tells
		// isHasUser to open the login screen.
		if (userId.equals("") || passWord.equals("")) {
			params = null;
		} else {
			try {
				// Credentials are stored under KeyTeachSave and must be re-encrypted with KeyTeach
				// for the login request, so both keys are applied in turn.
				userId = DESEncrypt.parse(userId, Constant.KeyTeachSave);
				passWord = DESEncrypt.parse(passWord, Constant.KeyTeachSave);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			userId = DESEncrypt.encrypt(userId, Constant.KeyTeach);
			passWord = DESEncrypt.encrypt(passWord, Constant.KeyTeach);

			params.put("status", "1");
			params.put("userId", userId);
			params.put("password", passWord);
		}
		return params;
	}
	
	private void doLoginCoursesTable(RequestParams params) {

		// Sends the login as a GET; the JSON reply carries "code", the token in "detail" and the
		// user data in "reply".
		AsyncHttpUtils.get(Constant.TEACH + "/login?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {

						try {
							JSONObject jobg = new JSONObject(content);
							String code = jobg.getString("code");
							// 判断是否登陆成功，并获取到token与相关信息，并跳转页面.
							Intent in = new Intent();
							// Success needs code "0", a non-empty token and a parsed user;
							// anything else shows the failure toast and stays on this screen.
							if (code.equals("0")) {
								// 获取到token，保存信息.
								Constant.TEACH_TOKEN = jobg.getString("detail");
								// 获取用户信息.
								Constant.user = JsonParser.ParserUser(jobg
										.getString("reply"));
								// 判断是否获取到信息.
								if (Constant.user != null
										&& !Constant.TEACH_TOKEN.equals("")) {
									// Persisting the token lets readTeachToken find it in
									// preferences when Constant.TEACH_TOKEN is empty.
									saveToken(Constant.TEACH_TOKEN);
									// 转到失物找回页面.
									in.setClass(getApplication(),
											LostAndFindActivity.class);
									startActivity(in);
								} else {
									Toast.makeText(getApplication(), "登录失败！",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								// 登陆失败.
								Toast.makeText(getApplication(), "登录失败！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplication(), "登录失败！",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getApplication(), "登录失败，请重试！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish follows both success and failure, so the flag is cleared on
						// every outcome of the request.
						isLoading = false;
					}

				});

	}
	
	/**
	 * 保存Token.
	 */
	private void saveToken(String token) {
		SharedPreferences tokenPreferences = getSharedPreferences("token_teach",
				MODE_PRIVATE);

		SharedPreferences.Editor editor = tokenPreferences.edit();

		editor.putString("token", token);
		// 提交事务到硬件.
		editor.commit();
	}

}
