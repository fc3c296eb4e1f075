/*
 * Runs the library home screen: a search entry, a slide-out menu, a strip of recommended books in
 * four rotating categories, and a tab that logs in to the personal center. onCreate wires the
 * views, picks the first four categories with getFiveType and asks the server for recommendations
 * through setTypeList, whose callback splits the reply into four lists that the category radio
 * buttons switch between. The "turn" button repeats that pair of calls for the next four
 * categories. Selecting the right title tab runs getLibraryUser, which either logs in with stored
 * credentials through doLoginLibrary or shows the login dialog; every failed login path re-checks
 * the left tab.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.CaptureActivity;
import com.fendavex.ecampus.adapter.LibraryListbooksAdapter;
import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.model.UserLibrary;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.fendavex.ecampus.utils.JsonParser;
import com.fendavex.ecampus.utils.NetUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书馆主界面
 * */
public class LibraryActivity extends Activity {

	private Button btnBack; // 回退按钮
	private RadioButton rbTitleLeft; // 实体查询
	private RadioButton rbTitleRight; // 个人中心

	private View btnQuery; // 查询按钮
	private RadioGroup rgSelect; // 查询选择按钮组

	private Button btnTurn; // 左右转按钮
	private RadioButton rbType1; // 4个分类选择按钮
	private RadioButton rbType2;
	private RadioButton rbType3;
	private RadioButton rbType4;

	private ListView lvBooks; // 图书列表
	private View pbtiujian; // 推荐进度条

	private Button btnMenu; // 菜单按钮
	private View vRelativeLayout; // 菜单布局整体
	private TextView tvMenuItem02; // 菜单Item
	private TextView tvMenuItem03;
	private TextView tvMenuItem04;

	private Dialog loadingDialog; // 加载中动画
	private Dialog loginDialog; // 登录对话框
	private LibraryListbooksAdapter mAdapter; // 适配器

	/**
	 * Search mode chosen when the query button is pressed; static, so onResume can restore the
	 * matching radio choice, and onDestroy resets it to "1".
	 */
	public static String select = "1";

	/**
	 * Static flag set true in onResume and false in onPause; the recommendation callback rebuilds
	 * the list and labels only while it is true, otherwise onResume does it later.
	 */
	private static boolean isOpening = false;

	private List<Tsearch> recommentBooks; // 推荐的图书信息
	/**
	 * Each entry starts with a one-letter class code followed by its display label; code uses
	 * substring(0, 1) for the code sent to the server and substring(1) for the button text.
	 */
	private String[] type = { "A马列", "B宗教", "C社科", "D政法", "E军事", "F经济", "G文体", "H语言",
			"I文学", "J艺术", "K历史地理", "N自然", "O数理化", "P天文", "Q生物", "R医药", "S农业", "T工业",
			"U交通运输", "V航空", "X环境", "Z综合" };
	/**
	 * Rotation offset into type; it only grows, and getFiveType takes it modulo 22 to wrap around.
	 */
	private int position = 0;
	private String[] fourType = new String[4]; // 得到四个类型
	/**
	 * Books for the first of the four current categories; fiveBook2 to fiveBook4 hold the other
	 * three, and adapters are built directly on these lists.
	 */
	private List<Tsearch> fiveBook1 = new ArrayList<Tsearch>();
	private List<Tsearch> fiveBook2 = new ArrayList<Tsearch>();
	private List<Tsearch> fiveBook3 = new ArrayList<Tsearch>();
	private List<Tsearch> fiveBook4 = new ArrayList<Tsearch>();

	private boolean isTurnning = false; // 防止重复点击

	private String key = "library4"; // 本地保存账号密码所用的加密key

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViews must run before setData, which writes to the radio buttons it looks up, and
		// setListener needs the same references.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library);
		findViews();
		setData();
		setListener();
	}

	/* 设置数据 */
	private void setData() {
		// Advances position from 0 to 4, so fourType holds the first four entries of type.
		getFiveType();
		rbType1.setText(fourType[0].substring(1));
		rbType2.setText(fourType[1].substring(1));
		rbType3.setText(fourType[2].substring(1));
		rbType4.setText(fourType[3].substring(1));
		// Sends the four class letters, e.g. "A", "B", "C", "D" for the first call, which
		// setTypeList joins into cls_no=ABCD.
		setTypeList(fourType[0].substring(0, 1), fourType[1].substring(0, 1),
				fourType[2].substring(0, 1), fourType[3].substring(0, 1));
	}

	/* 实例化组件 */
	private void findViews() {
		btnBack = (Button) findViewById(R.id.btn_title_back);
		rbTitleLeft = (RadioButton) findViewById(R.id.rb_library_titlel);
		rbTitleRight = (RadioButton) findViewById(R.id.rb_library_titler);

		btnQuery = findViewById(R.id.ll_library_query);
		rgSelect = (RadioGroup) findViewById(R.id.rg_library);

		btnTurn = (Button) findViewById(R.id.btn_library_turn_other);
		rbType1 = (RadioButton) findViewById(R.id.rbtn_library_type1);
		rbType2 = (RadioButton) findViewById(R.id.rbtn_library_type2);
		rbType3 = (RadioButton) findViewById(R.id.rbtn_library_type3);
		rbType4 = (RadioButton) findViewById(R.id.rbtn_library_type4);
		lvBooks = (ListView) findViewById(R.id.lv_library_books);
		pbtiujian = findViewById(R.id.pb_library_tiujian);
		btnMenu = (Button) findViewById(R.id.rb_library_menu);
		vRelativeLayout = findViewById(R.id.rl_library_menu);
		tvMenuItem02 = (TextView) findViewById(R.id.tv_library_menu2);
		tvMenuItem03 = (TextView) findViewById(R.id.tv_library_menu3);
		tvMenuItem04 = (TextView) findViewById(R.id.tv_library_menu4);

		// Reused for every login attempt; it cannot be dismissed by touching outside, so the
		// request callbacks must dismiss it.
		loadingDialog = new Dialog(this, R.style.dialog_style);
		loadingDialog.setContentView(R.layout.dialog_progressbar);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	/* 设置控件响应动作 */
	private void setListener() {

		vRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vRelativeLayout.setVisibility(View.GONE); // vRelativeLayout消失
			}
		});

		// Toggles the menu overlay; tapping the overlay itself (listener above) or pressing back
		// also hides it.
		btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vRelativeLayout.getVisibility() == View.GONE) {
					vRelativeLayout.setVisibility(View.VISIBLE);
				} else if (vRelativeLayout.getVisibility() == View.VISIBLE) {
					vRelativeLayout.setVisibility(View.GONE);
				}
			}
		});

		tvMenuItem02.setOnClickListener(new MenuItemOnClickListener());
		tvMenuItem03.setOnClickListener(new MenuItemOnClickListener());
		tvMenuItem04.setOnClickListener(new MenuItemOnClickListener());

		btnQuery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LibraryActivity.this,
						LibrarySearchBookActivity.class);
				// Only the static select field changes here; the started activity gets no extras,
				// so the choice travels through that field.
				switch (rgSelect.getCheckedRadioButtonId()) {
				case R.id.rbtn_library1:
					select = "1";
					break;
				case R.id.rbtn_library2:
					select = "2";
					break;
				case R.id.rbtn_library3:
					select = "3";
					break;
				default:
					break;
				}
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		// 拦截进度条上的点击
		pbtiujian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		btnTurn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isTurnning blocks a second rotation until onFinish of the running request clears
				// it.
				if (NetUtil.isNetUseful() && !isTurnning) {
					isTurnning = true;
					// fourType advances before the request starts, so the callback buckets the
					// reply against the new four categories.
					getFiveType();
					setTypeList(fourType[0].substring(0, 1),
							fourType[1].substring(0, 1),
							fourType[2].substring(0, 1),
							fourType[3].substring(0, 1));
				}
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rbTitleLeft.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					rbTitleLeft.setTextColor(Color.WHITE);
					rbTitleRight.setTextColor(Color.BLACK);
				}
			}
		});

		rbTitleRight.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the personal-center tab starts the login flow; any failure below
				// re-checks the left tab, which restores the colors through the listener above.
				if (isChecked) {
					rbTitleRight.setTextColor(Color.WHITE);
					rbTitleLeft.setTextColor(Color.BLACK);
					// 匹配检测图书馆账号和密码
					getLibraryUser();
				}
			}
		});

		rbType1.setOnClickListener(new OnRadioButtOnClickListener());
		rbType2.setOnClickListener(new OnRadioButtOnClickListener());
		rbType3.setOnClickListener(new OnRadioButtOnClickListener());
		rbType4.setOnClickListener(new OnRadioButtOnClickListener());
	}

	/* 显示登录界面 */
	private void showLoginDialog() {
		// Built anew on each call, replacing the previous reference that onKeyDown checks.
		loginDialog = new Dialog(this, R.style.buildingdialog);
		loginDialog.setContentView(R.layout.dialog_login_library);
		loginDialog.setCanceledOnTouchOutside(false);

		final EditText etName = (EditText) loginDialog
				.findViewById(R.id.et_library_username);
		final EditText etPassWord = (EditText) loginDialog
				.findViewById(R.id.et_library_password);
		final CheckBox cbIsRemember = (CheckBox) loginDialog
				.findViewById(R.id.cb_library_isremember);
		Button btnLogin = (Button) loginDialog
				.findViewById(R.id.btn_library_dologin);

		loginDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = loginDialog.getWindow().getAttributes();
		// Stretches the dialog to the full display width; the attributes are read after show() and
		// written back.
		lp.width = display.getWidth();
		loginDialog.getWindow().setAttributes(lp);

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields must be non-empty; otherwise a toast is shown and the dialog stays
				// open.
				if (!"".equals(etName.getText().toString())
						&& !"".equals(etPassWord.getText().toString())) {
					loginDialog.dismiss();
					doLoginLibrary(etName.getText().toString(), etPassWord
							.getText().toString(), cbIsRemember.isChecked());
				} else {
					Toast.makeText(getApplication(), "账号或密码不能为空！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		loginDialog.setOnKeyListener(new DialogOnKeyListener());
	}

	/* 登录并进入图书馆个人中心 */
	private void doLoginLibrary(final String name, final String passWord,
			final boolean isRemenber) {
		loadingDialog.show();
		// Account and password are encrypted with Constant.KeyLibrary for transport, a key
		// separate from the one used for local storage.
		String nameKey = DESEncrypt.encrypt(name, Constant.KeyLibrary);
		String passWordKey = DESEncrypt.encrypt(passWord, Constant.KeyLibrary);

		RequestParams params = new RequestParams();
		params.put("status", "1");
		params.put("number", nameKey);
		params.put("password", passWordKey);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Constant.LIBRARY_PERSONAL + "login?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String t) {
						try {
							JSONObject jobg = new JSONObject(t);
							// A "code" of "0" means success; "detail" carries the session token
							// and "reply" the user record.
							if (jobg.getString("code").equals("0")) { // 登录成功
								if (isRemenber) {
									// Credentials are stored only after the server accepts them,
									// so a rejected login is never saved.
									saveLibraryUser(name, passWord); // 保存信息
								}
								Constant.LIBRARY_TOKEN = jobg
										.getString("detail");
								UserLibrary user = JsonParser
										.ParserLibraryUser(jobg
												.getString("reply"));
								// Borrow count and arrears are handed to the personal-center
								// screen as extras.
								Intent in = new Intent();
								in.putExtra("TotalBorrow",
										user.getTotalBorrow());
								in.putExtra("Arrearage", user.getArrearage());
								in.setClass(getApplication(),
										LibraryPersonalActivity.class);
								startActivity(in);
							} else {
								Toast.makeText(getApplication(), "登录失败！",
										Toast.LENGTH_SHORT).show();
								// loadingDialog is dismissed after this branch and in both error
								// paths, so it never stays up after a response.
								rbTitleLeft.setChecked(true);
							}
							loadingDialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplication(), "登录失败！",
									Toast.LENGTH_SHORT).show();
							loadingDialog.dismiss();
							rbTitleLeft.setChecked(true);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(getApplication(), "登录失败，请重试！",
								Toast.LENGTH_SHORT).show();
						loadingDialog.dismiss();
						rbTitleLeft.setChecked(true);
					}
				});
	}

	/* 存储图书馆用户登录信息 */
	private void saveLibraryUser(String name, String passWord) {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"libraryuser_s", Activity.MODE_PRIVATE);
		// Both values are encrypted with the local key before storage, and getLibraryUser decrypts
		// them with the same key.
		String s = DESEncrypt.encrypt(name, key); // 加密用户名
		String s1 = DESEncrypt.encrypt(passWord, key); // 加密密码

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("userId", s);
		editor.putString("password", s1);
		editor.commit();
	}

	/* 从配置文件中获得图书馆用户登录信息 */
	private void getLibraryUser() {

		SharedPreferences userSaved = getSharedPreferences("libraryuser_s",
				Activity.MODE_PRIVATE);
		// Missing entries read as empty strings, which the check below treats as "no saved user".
		String userId = userSaved.getString("userId", "");
		String passWord = userSaved.getString("password", "");

		// 判断登录名和密码是否存在
		if (!userId.equals("") && !passWord.equals("")) {
			try {
				userId = DESEncrypt.parse(userId, key); // 解密出用户名
				passWord = DESEncrypt.parse(passWord, key); // 解密出密码
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Auto-login passes true for remember, so a successful login writes the same
			// credentials back.
			doLoginLibrary(userId, passWord, true); // 监测登陆
		} else {
			showLoginDialog(); // 显示登陆框
		}
	}

	/* 按顺序轮流取出接下来的4个类型 */
	void getFiveType() {
		// Takes four consecutive entries with wraparound; with position 20 the indices are 20, 21,
		// 0 and 1.
		for (int i = 0; i < 4; i++) {
			fourType[i] = type[(position + i) % 22];
		}
		// Next call starts four entries later, so repeated turns walk through all 22 categories in
		// order.
		position += 4;
	}

	/* 根据所给type编号列出对应图书内容 */
	void setTypeList(String type1, String type2, String type3, String type4) {

		// Without a network the request is skipped and only the progress view is hidden.
		if (NetUtil.isNetUseful()) {
			pbtiujian.setVisibility(View.VISIBLE);
			// number=5 asks for five books; the four one-letter codes are concatenated into a
			// single cls_no value.
			String url = Constant.LIBRARY_PATH + "/getrecommendborrow?cls_no="
					+ type1 + type2 + type3 + type4 + "&number=5";
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jobg = new JSONObject(response);
						if (jobg.getString("code").equals("0")) {
							recommentBooks = JsonParser
									.ParserBooks(jobg.getString("reply"));
							// Clears each list in place, keeping the objects that existing
							// adapters wrap.
							fiveBook1.removeAll(fiveBook1);
							fiveBook2.removeAll(fiveBook2);
							fiveBook3.removeAll(fiveBook3);
							fiveBook4.removeAll(fiveBook4);
							if (recommentBooks != null) {
								// Each book goes to the first category whose letter equals the
								// first letter of its class; a book that matches none is dropped.
								for (int i = 0; i < recommentBooks.size(); i++) {
									if (fourType[0].substring(0, 1).equals(
											recommentBooks.get(i).getBookClass()
													.substring(0, 1))) {
										fiveBook1.add(recommentBooks.get(i));
									} else if (fourType[1].substring(0, 1)
											.equals(recommentBooks.get(i)
													.getBookClass()
													.substring(0, 1))) {
										fiveBook2.add(recommentBooks.get(i));
									} else if (fourType[2].substring(0, 1)
											.equals(recommentBooks.get(i)
													.getBookClass()
													.substring(0, 1))) {
										fiveBook3.add(recommentBooks.get(i));
									} else if (fourType[3].substring(0, 1)
											.equals(recommentBooks.get(i)
													.getBookClass()
													.substring(0, 1))) {
										fiveBook4.add(recommentBooks.get(i));
									}
								}
								// While paused, the lists are filled but views are left alone;
								// onResume later rebuilds the adapter and labels from them.
								if (isOpening) {
									// 设置适配器
									mAdapter = new LibraryListbooksAdapter(
											LibraryActivity.this, fiveBook1);
									lvBooks.setAdapter(mAdapter);
									rbType1.setText(fourType[0].substring(1));
									rbType2.setText(fourType[1].substring(1));
									rbType3.setText(fourType[2].substring(1));
									rbType4.setText(fourType[3].substring(1));
									rbType1.setChecked(true);
								}
							} else {
								Toast.makeText(getApplication(), "加载失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplication(), "加载失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplication(), "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					Toast.makeText(LibraryActivity.this, "加载失败",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after success or failure, so the progress view is hidden and
					// rotation re-enabled in either case.
					pbtiujian.setVisibility(View.GONE);
					isTurnning = false;
				}
			});
		} else {
			pbtiujian.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restores the search-mode radio choice from select when returning, for example from the
		// search screen.
		if ("1" == select) {
			rgSelect.check(R.id.rbtn_library1);
		} else if ("2" == select) {
			rgSelect.check(R.id.rbtn_library2);
		} else if ("3" == select) {
			rgSelect.check(R.id.rbtn_library3);
		}
		isOpening = true;
		// Returning from the personal center leaves the right tab checked; switching back makes a
		// later tap on it fire the login flow again.
		if (rbTitleRight.isChecked()) {
			rbTitleLeft.setChecked(true);
		}
		if (vRelativeLayout.getVisibility() == View.VISIBLE) {
			vRelativeLayout.setVisibility(View.GONE);
		}
		// 设置适配器
		mAdapter = new LibraryListbooksAdapter(LibraryActivity.this, fiveBook1);
		// Shows the first category each time the screen resumes, matching the rbType1 check below.
		lvBooks.setAdapter(mAdapter);
		rbType1.setText(fourType[0].substring(1));
		rbType2.setText(fourType[1].substring(1));
		rbType3.setText(fourType[2].substring(1));
		rbType4.setText(fourType[3].substring(1));
		rbType1.setChecked(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared before analytics so callbacks arriving after this point stop touching the views.
		isOpening = false;
		MobclickAgent.onPause(this);
		MobclickAgent.onEvent(getApplicationContext(), "LibraryActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the top-most layer first: the menu overlay, then the login dialog (reverting
		// to the left tab), and only then the activity.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (vRelativeLayout.getVisibility() == View.VISIBLE) {
				vRelativeLayout.setVisibility(View.GONE);
			} else if ((loginDialog != null) && loginDialog.isShowing()) {
				rbTitleLeft.setChecked(true);
				loginDialog.dismiss();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the search mode so the next launch starts with the first option.
		select = "1";
	}

	/* 定义一个DialogOnKey监听类 */
	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Matches only the first back event, not auto-repeats; it closes the dialog and
			// reverts to the left tab, then returns false so the event is not consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				dialog.dismiss();
				rbTitleLeft.setChecked(true);
			}
			return false;
		}
	}

	/* 菜单项目监听时间监听类 */
	class MenuItemOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves all three menu items and dispatches on the clicked view's
			// id; other ids do nothing.
			switch (v.getId()) {
			case R.id.tv_library_menu2:
				startActivity(new Intent(LibraryActivity.this.getApplicationContext(),
						LibraryQuersionActivity.class));
				break;
			case R.id.tv_library_menu3:
				startActivity(new Intent(LibraryActivity.this.getApplicationContext(),
						LibPrintActivity.class));
				break;
			case R.id.tv_library_menu4:
				startActivity(new Intent(LibraryActivity.this.getApplicationContext(),
						CaptureActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/* 类型radiobutton实现的响应 */
	class OnRadioButtOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Switching category only swaps which of the four filled lists backs the adapter; no
			// request is made.
			switch (v.getId()) {
			case R.id.rbtn_library_type1:
				mAdapter = new LibraryListbooksAdapter(LibraryActivity.this,
						fiveBook1);
				lvBooks.setAdapter(mAdapter);
				break;
			case R.id.rbtn_library_type2:
				mAdapter = new LibraryListbooksAdapter(LibraryActivity.this,
						fiveBook2);
				lvBooks.setAdapter(mAdapter);
				break;
			case R.id.rbtn_library_type3:
				mAdapter = new LibraryListbooksAdapter(LibraryActivity.this,
						fiveBook3);
				lvBooks.setAdapter(mAdapter);
				break;
			case R.id.rbtn_library_type4:
				mAdapter = new LibraryListbooksAdapter(LibraryActivity.this,
						fiveBook4);
				lvBooks.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		}
	}

}
