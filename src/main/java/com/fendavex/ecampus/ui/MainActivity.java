/*
 * Serves as the home screen: it sizes a grid of tiles from the screen width and routes each tile
 * to a screen. For the course table and personal tiles, it first decides whether the saved teach
 * token is enough or a background login is needed. Token state lives in Constant.TEACH_TOKEN and
 * the "token_teach" preferences, while credentials and profile fields live in "userstudent_s". The
 * isLoading flag ties a tap to its login request, so taps made while a request is pending do
 * nothing.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fendavex.ecampus.model.ChatUser;
import com.fendavex.ecampus.model.Student;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.AsyncHttpUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CopyDatabase;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * E大市口包首页
 */
public class MainActivity extends Activity {

	/**
	 * One field per home tile; findViews fills and sizes them, and setListener needs them
	 * non-null, so it must run after findViews.
	 */
	private Button btnUnknow, btnCurriculum, btnStudy, btnNews, btnLibrary,
			btnPersonal, btnChat, btnMap, btnNotice, btnFeedBack,btnTools;

	/**
	 * Set from a login tap until that request's onFinish, or reset at once when no credentials are
	 * stored; course table and personal taps are ignored while it is true.
	 */
	private boolean isLoading = false;

	/**
	 * Shared Intent reused for most launches; each use calls setClass first so it points at the
	 * new target.
	 */
	Intent in = new Intent();

	public static Context mContext = null;

	public static FeedbackAgent agent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		agent = new FeedbackAgent(this);
		setContentView(R.layout.activity_main);
		mContext = this.getApplicationContext();
		DisplayMetrics dm = new DisplayMetrics();
		// Screen size must be in Constant before findViews, because every tile size is computed
		// from Constant.screenWidth.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Constant.screenWidth = dm.widthPixels;
		Constant.screenHeight = dm.heightPixels;
		// Order matters: the database copy runs first, findViews needs the stored width, and
		// setListener needs the buttons findViews looked up.
		initDatas();
		findViews();
		setListener();
		agent.sync();
	}

	private void findViews() {
		btnUnknow = (Button) findViewById(R.id.btn_main_unknown);
		btnCurriculum = (Button) findViewById(R.id.btn_main_curriculum);
		btnStudy = (Button) findViewById(R.id.btn_main_study);
		btnNews = (Button) findViewById(R.id.btn_main_news);
		btnLibrary = (Button) findViewById(R.id.btn_main_library);
		btnPersonal = (Button) findViewById(R.id.btn_main_personal);
		btnChat = (Button) findViewById(R.id.btn_main_chat);
		btnMap = (Button) findViewById(R.id.btn_main_map);
		btnNotice = (Button) findViewById(R.id.btn_main_notice);
		btnFeedBack = (Button) findViewById(R.id.btn_main_feedback);
		btnTools = (Button) findViewById(R.id.btn_main_tools);

		// Sizes are integer fractions of the width, with division done before multiplication; at
		// width 1080 this tile is 1080/36*11 = 330 px tall, but at 1000 it is 27*11 = 297, not
		// 305.5.
		LinearLayout.LayoutParams btnUnknowparamsPredict = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Constant.screenWidth / 36 * 11);
		btnUnknow.setLayoutParams(btnUnknowparamsPredict);

		// Big tiles are half the width wide and 5/12 of it tall, and small ones are half wide and
		// 1/5 tall; at 1080 that gives 540x450 and 540x216, and the bottom row below matches the
		// small height.
		LinearLayout.LayoutParams btnparamsPredictBig = new LinearLayout.LayoutParams(
				Constant.screenWidth / 2, Constant.screenWidth / 12 * 5);
		LinearLayout.LayoutParams btnparamsPredictSmall = new LinearLayout.LayoutParams(
				Constant.screenWidth / 2, Constant.screenWidth / 5);

		btnCurriculum.setLayoutParams(btnparamsPredictBig);
		btnPersonal.setLayoutParams(btnparamsPredictBig);

		btnStudy.setLayoutParams(btnparamsPredictSmall);
		btnNews.setLayoutParams(btnparamsPredictSmall);

		btnLibrary.setLayoutParams(btnparamsPredictBig);
		btnTools.setLayoutParams(btnparamsPredictBig);

		btnChat.setLayoutParams(btnparamsPredictSmall);
		btnNotice.setLayoutParams(btnparamsPredictSmall);
		
		LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Constant.screenWidth / 5);
		findViewById(R.id.layout_main_down).setLayoutParams(paramsBottom);

	}

	private void setListener() {
		btnUnknow.setOnClickListener(clickListener);
		btnCurriculum.setOnClickListener(clickListener);
		btnStudy.setOnClickListener(clickListener);
		btnNews.setOnClickListener(clickListener);
		btnLibrary.setOnClickListener(clickListener);
		btnPersonal.setOnClickListener(clickListener);
		btnChat.setOnClickListener(clickListener);
		btnMap.setOnClickListener(clickListener);
		btnNotice.setOnClickListener(clickListener);
		btnFeedBack.setOnClickListener(clickListener);
		btnTools.setOnClickListener(clickListener);
	}

	private void initDatas() {
		CopyDatabase copyDatabase = new CopyDatabase(MainActivity.this);
		copyDatabase.copyDataBase();
	}

	/**
	 * Routes each tile by view id; most tiles open a screen directly, while course table, personal
	 * and chat first check stored login state.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_main_unknown:
				in.setClass(getApplication(), TopicActivity.class);
				startActivity(in);
				break;

			case R.id.btn_main_curriculum:
				// readTeachToken returns 1 when no token is stored; a result below 1 opens the
				// course screen straight away, filling Constant.user from preferences if it is
				// null, and any other result tries a background login.
				if (readTeachToken() < 1) {
					if (Constant.user == null) {
						setUserFromMemory();
					}

					Intent intent = new Intent();
					intent.setClass(getApplication(), ShowCourseActivity.class);
					startActivity(intent);
				} else {
					// The flag is set before readUser, so a second tap during the request is
					// ignored. Without saved credentials, the login screen opens with a
					// beforeActivity marker naming the tile, and the flag is cleared at once
					// because no request will reach onFinish.
					if (!isLoading) {
						isLoading = true;
						RequestParams params = readUser();
						if (params != null) {
							Toast.makeText(getApplication(), "正在登录...",
									Toast.LENGTH_SHORT).show();
							doLoginCoursesTable(params);
						} else {
							in.setClass(getApplication(), LoginActivity.class);
							in.putExtra("beforeActivity", "curriculum");
							startActivity(in);
							isLoading = false;
						}
					}
				}

				break;
			case R.id.btn_main_study:
				in.setClass(getApplication(), FreeClassroomActivity.class);
				startActivity(in);
				break;
			case R.id.btn_main_news:
				in.setClass(getApplication(), NewsActivity.class);
				startActivity(in);
				break;
			case R.id.btn_main_library:
				in.setClass(getApplication(), LibraryActivity.class);
				startActivity(in);
				break;
			case R.id.btn_main_personal:
				// This tile opens the personal screen for every result except 1, so only a result
				// of 1, such as when no token is stored, leads to a login.
				if (readTeachToken() != 1) {
					if (Constant.user == null) {
						setUserFromMemory();
					} 
					Intent intent = new Intent();
					intent.setClass(getApplication(), PersonalActivity.class);
					startActivity(intent);
				} else {
					if (!isLoading) {
						isLoading = true;
						RequestParams params = readUser();
						if (params != null) {
							Toast.makeText(getApplication(), "正在登录...",
									Toast.LENGTH_SHORT).show();
							doLogin(params);
						} else {
							in.setClass(getApplication(), LoginActivity.class);
							in.putExtra("beforeActivity", "personal");
							startActivity(in);
							isLoading = false;
						}
					}
				}
				break;
			case R.id.btn_main_notice:
				in.setClass(getApplication(), PushDetailsActivity.class);
				startActivity(in);
				break;
			case R.id.btn_main_chat:
				// isHasUser also builds Constant.chatuser, so the chat screen starts with that
				// user already set; with no stored user id, the login screen opens with the chat
				// marker.
				if (isHasUser()) {
					in.setClass(getApplication(), ChatActivity.class);
					startActivity(in);
				} else {
					in.setClass(getApplication(), LoginActivity.class);
					in.putExtra("beforeActivity", "zhenxinhua");
					startActivity(in);
					isLoading = false;
				}

				break;
			case R.id.btn_main_tools:
				in.setClass(getApplication(), ToolsActivity.class);
				startActivity(in);
				break;
			case R.id.btn_main_feedback:
				agent.startFeedbackActivity();
				break;
			case R.id.btn_main_map:
				 in.setClass(getApplication(), BaiduMapActivity.class);
				 startActivity(in);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Logs in with stored credentials and, on success, opens the course screen; doLogin runs the
	 * same flow but ends on the personal screen and passes the personal marker.
	 */
	private void doLoginCoursesTable(RequestParams params) {
		String urlLogin = Constant.TEACH + "/login?";
		AsyncHttpUtils.get(urlLogin, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jobg = new JSONObject(response);
					// Code 0 means success, with the token in detail and the user JSON in reply;
					// 600 opens the login screen, and any other code or malformed JSON shows a
					// failure toast.
					String code = jobg.getString("code");

					if (code.equals("0")) {
						Constant.TEACH_TOKEN = jobg.getString("detail");
						Constant.user = JsonParser.ParserUser(jobg
								.getString("reply"));

						// Success needs both a parsed user and a non-empty token, and only then is
						// the token persisted, so readTeachToken finds it on the next start.
						if (Constant.user != null
								&& !(Constant.TEACH_TOKEN.equals(""))) {
							saveToken(Constant.TEACH_TOKEN);

							Intent intent = new Intent();
							intent.setClass(getApplication(),
									ShowCourseActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getApplication(), "登录失败！",
									Toast.LENGTH_SHORT).show();
						}
					} else if (code.equals("600")) {
						in.setClass(getApplication(), LoginActivity.class);
						in.putExtra("beforeActivity", "curriculum");
						startActivity(in);
						isLoading = false;
					} else {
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

			// Runs after success or failure alike, so the flag is always cleared and the tiles
			// accept the next tap.
			@Override
			public void onFinish() {
				super.onFinish();
				isLoading = false;
			}
		});
	}

	private void doLogin(RequestParams params) {
		String urlLogin = Constant.TEACH + "/login?";
		AsyncHttpUtils.get(urlLogin, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jobg = new JSONObject(response);
					String code = jobg.getString("code");

					if (code.equals("0")) {
						Constant.TEACH_TOKEN = jobg.getString("detail");
						Constant.user = JsonParser.ParserUser(jobg
								.getString("reply"));

						if (Constant.user != null
								&& !(Constant.TEACH_TOKEN.equals(""))) {
							saveToken(Constant.TEACH_TOKEN);

							Intent intent = new Intent();
							intent.setClass(getApplication(),
									PersonalActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getApplication(), "登录失败！",
									Toast.LENGTH_SHORT).show();
						}
					} else if (code.equals("600")) {
						in.setClass(getApplication(), LoginActivity.class);
						in.putExtra("beforeActivity", "personal");
						startActivity(in);
						isLoading = false;
					} else {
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
				isLoading = false;
			}
		});
	}

	/**
	 * 读取教务系统的TOKEN,
	 * 
	 * @return 无token时为1
	 */
	private int readTeachToken() {
		// Prefers the in-memory token and falls back to the "token_teach" preferences only when it
		// is empty, caching what it finds in Constant.TEACH_TOKEN; the result otherwise comes from
		// AppUtils.compareDateFromToken.
		int result_time = 1;
		String token_teach = "";
		if (!Constant.TEACH_TOKEN.equals("")) {
			result_time = AppUtils.compareDateFromToken(Constant.TEACH_TOKEN);
		} else {
			SharedPreferences token_share = getSharedPreferences("token_teach",
					Context.MODE_PRIVATE);
			token_teach = token_share.getString("token", "");
			if (!token_teach.equals("")) {
				Constant.TEACH_TOKEN = token_teach;
				result_time = AppUtils.compareDateFromToken(Constant.TEACH_TOKEN);
			} else {
				Log.e("token为空", "token为空");
				result_time = 1;
			}
		}
		return result_time;

	}

	/**
	 * Builds login parameters from the stored id and password. Each is passed through
	 * DESEncrypt.parse with the save key, then DESEncrypt.encrypt with the request key, and sent
	 * with status 1. Returns null if either stored value is empty, which callers treat as a cue to
	 * open the login screen.
	 */
	private RequestParams readUser() {
		RequestParams params = new RequestParams();
		SharedPreferences share = getSharedPreferences("userstudent_s",
				MODE_PRIVATE);
		String user = share.getString("userId", "");
		String pass = share.getString("password", "");
		if (!user.equals("") && !pass.equals("")) {
			// If parse throws, the stored string is carried on unchanged into encrypt.
			try {
				user = DESEncrypt.parse(user, Constant.KeyTeachSave);
				pass = DESEncrypt.parse(pass, Constant.KeyTeachSave);
			} catch (Exception e) {
				e.printStackTrace();
			}
			user = DESEncrypt.encrypt(user, Constant.KeyTeach);
			pass = DESEncrypt.encrypt(pass, Constant.KeyTeach);
			params.put("status", "1");
			params.put("userId", user);
			params.put("password", pass);
		} else {
			params = null;
		}
		return params;
	}

	/**
	 * Rebuilds Constant.user from "userstudent_s" without a network call; missing fields become
	 * empty strings, and only the user id goes through DESEncrypt.parse.
	 */
	private void setUserFromMemory() {
		SharedPreferences share = getSharedPreferences("userstudent_s",
				MODE_PRIVATE);
		String user = share.getString("userId", "");
		String username = share.getString("userName", "");
		String usersex = share.getString("userSex", "");
		String colleage = share.getString("colleage", "");
		try {
			user = DESEncrypt.parse(user, Constant.KeyTeachSave);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Constant.user = new Student();
		Constant.user.setUserId(user);
		Constant.user.setUsername(username);
		Constant.user.setSex(usersex);
		Constant.user.setXy(colleage);
	}

	/**
	 * Returns true when a user id is stored, and in that case replaces Constant.chatuser with that
	 * id and an icon from 1 to 12 taken from the current second: second 37 gives 37 % 12 + 1 = 2,
	 * second 0 gives 1, and second 59 gives 12.
	 */
	private boolean isHasUser() {
		boolean isHasUser = false;
		SharedPreferences share = getSharedPreferences("userstudent_s",
				MODE_PRIVATE);
		String user = share.getString("userId", "");
		if (!user.equals("")) {
			try {
				user = DESEncrypt.parse(user, Constant.KeyTeachSave);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Constant.chatuser = new ChatUser();
			Constant.chatuser.setUserId(user);
			Calendar c = Calendar.getInstance();
			int s = c.get(Calendar.SECOND);
			int icon = s % 12 + 1;
			Constant.chatuser.setIcon(icon);
			isHasUser = true;
		}
		return isHasUser;
	}

	/**
	 * Writes the same file and key that readTeachToken reads; commit stores the value
	 * synchronously, before the next screen starts.
	 */
	private void saveToken(String token) {
		SharedPreferences shareSaveToken = getSharedPreferences("token_teach",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shareSaveToken.edit();
		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Ends the analytics session begun in onResume and records a "MainActivity" event on every
	 * pause.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(MainActivity.this);
		MobclickAgent.onEvent(getApplicationContext(), "MainActivity");
	}


}
