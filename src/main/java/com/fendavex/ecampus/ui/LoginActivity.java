/*
 * Collects a user ID and password, DES-encrypts both with a shared key and posts them to the
 * teaching server's login endpoint, then opens another screen. A reply counts as a success only
 * when its code is "0", its token is non-empty and a user record can be parsed. The token and user
 * then go into static fields of Constant and, if the remember box is checked, into two
 * SharedPreferences files. The activity is then replaced by the screen named in the beforeActivity
 * extra. The isLoading flag is set by the login button and cleared when the request finishes or
 * the input is rejected, so only one request runs at a time.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.ChatUser;
import com.fendavex.ecampus.utils.AsyncHttpUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity 
{
	private Button btnBack;
	private Button btnLogin;
	private EditText etUserName;
	private EditText etUserPassword;
	private CheckBox cbIsRemember;
	
	/**
	 * Modal spinner shown during the login request; touching outside it does not close it, and
	 * onFinish dismisses it.
	 */
	private Dialog progerssDialog;
	
	/**
	 * Names the screen to open after a successful login; getIntentValue overwrites it with the
	 * beforeActivity extra, which is null when the caller sent none.
	 */
	private String beforeActivity = "personal";
	/**
	 * Guards against double submission: true from the login click until the request's onFinish
	 * runs or until empty input is rejected.
	 */
	boolean isLoading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The calls below depend on this layout, and findViews must come before setListener and
		// getIntentValue because both use the widgets it looks up.
		setContentView(R.layout.activity_login);
		
		//初始化组件
		findViews();
		
		//设置监听器
		setListener();
				
		//获取从其他Activity传来的值
		getIntentValue();
	}
	
	/**
	 * 获取从其他Activity传来的值
	 */
	private void getIntentValue()
	{
		Intent in = getIntent();
		beforeActivity = in.getStringExtra("beforeActivity");
		// Prefills the fields only when both extras are present, then moves focus to the password
		// field.
		if ((in.getStringExtra("userId") != null) && (in.getStringExtra("password") != null))
		{
			etUserName.setText(in.getStringExtra("userId"));
			etUserPassword.setText(in.getStringExtra("password"));
			etUserPassword.requestFocus();
		}
	}
	
	/**
	 * 初始化组件
	 */
	private void findViews() 
	{
		View titleLayout = findViewById(R.id.include_login_title);
		TextView tv = (TextView)titleLayout.findViewById(R.id.tv_title_name);
		tv.setText("登    录");
		//登陆记载状态
		progerssDialog = new Dialog(LoginActivity.this, R.style.dialog_style);
		// The dialog is built once here and reused for every login attempt.
		progerssDialog.setContentView(R.layout.dialog_progressbar); 
		progerssDialog.setCanceledOnTouchOutside(false);
		
		btnBack = (Button)titleLayout.findViewById(R.id.btn_title_back);
		btnLogin = (Button)findViewById(R.id.btn_login_dologin);
		etUserName = (EditText)findViewById(R.id.et_login_username);
		etUserPassword = (EditText)findViewById(R.id.et_login_password);
		cbIsRemember = (CheckBox)findViewById(R.id.cb_login_isremember);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The flag is set before doLogin so a second tap during the request is ignored;
				// doLogin or the response handler clears it.
				if (!isLoading)
				{
					isLoading = true;
					doLogin();
				}
			}
		});
		etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Fires on both gaining and losing focus: whenever the password field holds text,
				// both fields are cleared.
				if(!"".equals(etUserPassword.getEditableText().toString()))
				{
					etUserName.setText("");
					etUserPassword.setText("");
				}
			}
		});
	}

	
	/**
	 * 登陆
	 */
	private void doLogin()
	{
		if (!"".equals(etUserName.getText().toString()) && !"".equals(etUserPassword.getText().toString()))
		// 当账号和密码不为空的时候
		{
			// Both credentials are DES-encrypted with Constant.KeyTeach before sending; the copies
			// stored by saveUser use KeyTeachSave instead.
			String userId = DESEncrypt.encrypt(etUserName.getText().toString(), Constant.KeyTeach);
			String passWord = DESEncrypt.encrypt(etUserPassword.getText().toString(), Constant.KeyTeach);
			progerssDialog.show();
			RequestParams params = new RequestParams();
			params.put("status", "1");
			params.put("userId", userId);
			params.put("password", passWord);
			
			AsyncHttpUtils.post(Constant.TEACH+"/login?", params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject json=new JSONObject(content);
						// Success requires code "0"; detail carries the session token and reply
						// carries the user record that JsonParser parses.
						if (json.getString("code").equals("0")) 
						{
							Constant.TEACH_TOKEN=json.getString("detail");
							
							Constant.user=JsonParser.ParserUser(json.getString("reply"));
							
							// Needs both a parsed user and a non-empty token; otherwise the same
							// failure toast as for a non-zero code is shown.
							if (Constant.user!=null&&!Constant.TEACH_TOKEN.equals("")) 
							{
								// Credentials are saved only when the remember box is checked; the
								// plain field text is passed, and saveUser encrypts it itself.
								if (cbIsRemember.isChecked())
								{
									saveToken(Constant.TEACH_TOKEN);
									saveUser(etUserName.getText().toString(), etUserPassword.getText().toString());
								}
								
								Intent in = new Intent();
								// Chooses the target activity by the caller's tag: curriculum,
								// personal, zhenxinhua and lostandfound each map to one activity.
								if (beforeActivity != null && beforeActivity.equals("curriculum"))
								{
									// 从课程表跳转过来
									in.setClass(getApplication(), ShowCourseActivity.class);
								} 
								else if (beforeActivity != null && beforeActivity.equals("personal"))
								{
									// 从个人中心跳转过来
									in.setClass(getApplication(), PersonalActivity.class);
								} 
								else if (beforeActivity != null && beforeActivity.equals("zhenxinhua"))
								{
									// 从真心话跳转过来
									Constant.chatuser=new ChatUser();
									Constant.chatuser.setUserId(Constant.user.getUserId());
									Calendar c=Calendar.getInstance();
									// Picks an icon number from 1 to 12 from the current second;
									// for example, second 35 gives 35 % 12 = 11, plus 1 makes 12.
									Constant.chatuser.setIcon(c.get(Calendar.SECOND)%12+1);
									
									in.setClass(getApplication(), ChatActivity.class);
								} 
								else if (beforeActivity != null && beforeActivity.equals("lostandfound"))
								{
									// 从失物招领跳转过来
									in.setClass(getApplication(), LostAndFindActivity.class);
								}
								startActivity(in);
								// finish removes the login screen, so going back from the target
								// screen does not return here.
								finish();
							}
							else 
							{
								Toast.makeText(getApplication(), "登录失败！", Toast.LENGTH_SHORT).show();
							}
						}
						else 
						{
							Toast.makeText(getApplication(), "登录失败！", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// Malformed content or a missing key ends in the same failure toast.
						e.printStackTrace();
						Toast.makeText(getApplication(), "登录失败！", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A network or HTTP failure shows a retry prompt; onFinish still runs
					// afterwards to reset the state.
					Toast.makeText(getApplication(), "登录失败，请重试！", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after both success and failure, so the flag and the dialog are
					// reset here in either case.
					isLoading = false;
					progerssDialog.dismiss();
				}
			});
		}
		else
		{
			// 账号或密码为空
			Toast.makeText(getApplication(), "用户名或密码不能为空！", Toast.LENGTH_SHORT).show();
			// Cleared here because no request is made, so no onFinish would clear it.
			isLoading = false;
		}
	}
	
	/**
	 * 保存token
	 */
	private void saveToken(String token)
	{
		// Stored in the private token_teach preferences under the key token; commit writes
		// synchronously.
		SharedPreferences sharedPreferences= getSharedPreferences("token_teach", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("token", token);
		editor.commit();
		Log.e("保存token", "保存token");
	}
	/**
	 * 保存用户信息
	 */
	private void saveUser(String userName, String password)
	{
		SharedPreferences mySharedPreferences = getSharedPreferences("userstudent_s", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Stored credentials are encrypted with KeyTeachSave rather than the request key.
		String userId = DESEncrypt.encrypt(userName, Constant.KeyTeachSave);
		String userPassword = DESEncrypt.encrypt(password, Constant.KeyTeachSave);
		editor.putString("userId", userId);
		editor.putString("password", userPassword);
		// Profile fields come from Constant.user, which onSuccess sets before calling this method,
		// so this call must follow that assignment.
		editor.putString("userName", Constant.user.getUsername());
		editor.putString("userSex", Constant.user.getSex());
		editor.putString("colleage", Constant.user.getXy());
		editor.commit();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A Login event is recorded every time the screen pauses, not only after a successful
		// login.
		MobclickAgent.onEvent(getApplicationContext(), "Login");
	}
}
