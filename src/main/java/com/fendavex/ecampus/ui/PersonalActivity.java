/*
 * Shows the signed-in user's personal page: name, ID, a gender icon, a seasonal picture, a credit
 * value and the remaining hours or gigabytes of a teiTong account. onCreate runs findViews,
 * setDatas and setListener in that order, so views exist before data is written into them and
 * listeners are attached last. A teiTong query goes from the login dialog to the plan dialog to
 * loginTieTong. Its response handler turns the reply into a remaining figure through endTime or
 * endG, and saves the credentials after the first success. The teiTong user, password and plan
 * fields and the two teitong flags are shared by the dialogs, the click handlers and the HTTP
 * callback, while logout clears stored preferences and the in-memory user and opens LoginActivity.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.model.RailComDetail;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.DESEncrypt;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人界面
 *
 */
public class PersonalActivity extends Activity {

    private Button btnBack;
    private Button btnQuit;
    private TextView tvCampus,tvName;
    private TextView btnVersion;
    
    private ImageView imgLiuliangLogin;
    private TextView tvLiuliangNum,tvLiuliangTaocan;
    /**
     * Opened in setDatas under usertietong and reused by writeTieTongUser and the logout handler,
     * so setDatas must run before either of them.
     */
    SharedPreferences mySharedPreferences;
	private View rlTieTong,rlGotoJiaquan;
	TextView tvCredit;
	
	 ImageView season;
	/**
	 * Static, so the value outlives a single instance of this page within the process. onCreate
	 * overwrites it from preferences only for the same user, onResume displays it, and logout
	 * resets it to 0.00.
	 */
	static String JiaQuan= "0.00";
    
    String teiTongUser=null;
	String teiTongPassword=null;
	/**
	 * Plan number as a string from "1" to "6"; loginTieTong's handler uses it to choose the unit
	 * and the plan total.
	 */
	String teiTongTaocan="1";
	/**
	 * True once credentials are loaded or saved. It makes a row tap refresh instead of opening the
	 * login dialog, and it makes a success toast instead of saving again.
	 */
	boolean teitongBoolean=false;
	/**
	 * True while a request is in flight, from the start of loginTieTong until onFinish, so taps on
	 * the row are ignored until a reply or failure arrives.
	 */
	boolean teitongRefresh=false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        // 进程重建后内存中没有用户：关闭本界面，回到首页重新进入
        if (Constant.user == null) {
            finish();
            return;
        }
        // The saveUseID preferences hold a credit value tagged with the user ID it belongs to. The
        // value is adopted only when that ID matches the current user, and an empty stored value
        // leaves JiaQuan unchanged.
        SharedPreferences sp = getSharedPreferences("saveUseID",MODE_PRIVATE);
			if(Constant.user != null && Constant.user.getUserId().equals(sp.getString("useId", ""))){
				if(!"".equals(sp.getString("jiaQuan", "")))
					JiaQuan = sp.getString("jiaQuan", "0.00");
			}
        // Must come first, because setDatas and setListener use the views it looks up, and
        // setDatas may already start a query.
        findViews();
        setDatas();
        setListener();
    }


    private void findViews() {
        /* 标题布局文件 */
        View view = findViewById(R.id.include_person_title);
        /* 头部标题 */
        TextView titleName = (TextView) view.findViewById(R.id.tv_title_name);
        titleName.setText("个人中心");
        /* 返回按钮 */
        btnBack = (Button) view.findViewById(R.id.btn_title_back);
        
        tvName = (TextView) findViewById(R.id.tv_personal_name);
        /* 学号，专业布局 */
        tvCampus = (TextView) findViewById(R.id.tv_personal_campus);
        /* 注销按钮 */
        btnQuit = (Button) findViewById(R.id.btn_person_quit);
        /* 版本信息按钮 */
        btnVersion = (TextView) findViewById(R.id.btn_person_version);
        // The label shows the app version prefixed with V, and tapping it opens AboutUs.
        btnVersion.setText("V" + AppUtils.getVersion(this) + " ");
        /* 流量用量 */
		tvLiuliangNum=(TextView) findViewById(R.id.tv_personal_liuliang_num);
		tvLiuliangTaocan=(TextView) findViewById(R.id.tv_personal_liuliang);
		imgLiuliangLogin=(ImageView) findViewById(R.id.img_personal_liuliang);
		rlGotoJiaquan = findViewById(R.id.rl_goto_jiaquan);
		rlTieTong = findViewById(R.id.rl_goto_tietong);
		tvCredit = (TextView) findViewById(R.id.tv_personal_credit);
		season = (ImageView) findViewById(R.id.img_persion_season);
		setImgWithSeason();
    }

    private void setDatas() {
        /* 姓名 */
        tvName.setText("Hi！" + Constant.user.getUsername());
        // Any sex value other than 男, including null, gets the girl icon. setBounds is required
        // because setCompoundDrawables draws nothing for a drawable without bounds; 30 by 30 is in
        // pixels.
        if("男".equals(Constant.user.getSex())){
	        Drawable drawable= getResources().getDrawable(R.drawable.icon_boy); 
	        drawable.setBounds(0, 0, 30, 30); 
	        tvName.setCompoundDrawables(null, null, drawable, null);
        }else{
        	Drawable drawable= getResources().getDrawable(R.drawable.icon_girl); 
	        drawable.setBounds(0, 0, 30, 30); 
	        tvName.setCompoundDrawables(null, null, drawable, null);
        }
        /* 学号 */
        tvCampus.setText(Constant.user.getUserId() + " | "
                + Constant.user.getXy());
        
        mySharedPreferences = getSharedPreferences("usertietong", MODE_PRIVATE);
        // A non-empty stored user name means an earlier query succeeded. The saved user, password
        // and plan are reloaded, the icon switches to refresh, and the remaining quota is fetched
        // at once.
        if(!"".equals(mySharedPreferences.getString("teiTongUser", ""))){
        	teitongBoolean=true;
        	teiTongUser = mySharedPreferences.getString("teiTongUser","");
        	teiTongPassword = mySharedPreferences.getString("teiTongPassword","");
        	teiTongTaocan=mySharedPreferences.getString("teiTongTaocan","");
        	imgLiuliangLogin.setImageResource(R.drawable.img_personal_liuliang_refersh);
			loginTieTong();
        }
    }
   

	private void setListener() {
		//贴通流量查询：已登录则刷新，否则弹出登录框
        rlTieTong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored while a request runs; otherwise stored credentials trigger a direct
				// refresh, and without them the login dialog opens.
				if(!teitongRefresh){
					if(teitongBoolean){
						loginTieTong();
					}
					else{
						teiTongLogin();
					}
				}
				
			}
		});
        
        //跳转至枷券界面
        rlGotoJiaquan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				  Intent in = new Intent();
			        // PersonalScoreActivity opens on top, leaving this page in the back stack.
			        in.setClass(getApplication(), PersonalScoreActivity.class);
			        startActivity(in);
			}
		});
        /* 返回 */
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        /* 版本信息，跳转 */
        btnVersion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent();
                in.setClass(getApplication(), AboutUs.class);
                startActivity(in);
            }
        });
        /* 退出 */
        btnQuit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// The teiTong preferences are cleared only when credentials were in use on this
            	// page.
            	if(teitongBoolean){
            		Editor editor1 = mySharedPreferences.edit();
    				editor1.clear().commit();
            	}
            	JiaQuan = "0.00";
                SharedPreferences sp = getSharedPreferences("userstudent_s",
                        MODE_PRIVATE);
                Intent in = new Intent();
                in.setClass(getApplication(), LoginActivity.class);
                String userId = null;
                String password = null;
				// The saved student ID and password are decrypted with Constant.KeyTeachSave
				// before their store is cleared, so LoginActivity can be prefilled. A decryption
				// error is printed and leaves the extras null.
				try {
					userId = DESEncrypt.parse( sp.getString("userId", ""),Constant.KeyTeachSave);
					password = DESEncrypt.parse( sp.getString("password", ""),Constant.KeyTeachSave);
				} catch (Exception e) {
					e.printStackTrace();
				}
                in.putExtra("userId", userId);
                in.putExtra("password", password);
                in.putExtra("beforeActivity", "personal");
                // Clearing userstudent_s, saveUseID and token_teach and nulling Constant.user and
                // TEACH_TOKEN ends the session, so this page finishes at once in onCreate if it is
                // reopened.
                Editor editor = sp.edit();
                editor.clear().commit();
                getSharedPreferences("saveUseID",MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("token_teach",MODE_PRIVATE).edit().clear().commit();
                Constant.user=null;
                Constant.TEACH_TOKEN = "";
                Toast.makeText(getApplication(), "注销成功", Toast.LENGTH_SHORT).show();
                startActivity(in);
                finish();
            }
        });
    }
    /**
     * 弹出登录贴通的对话框，用于输入贴通账号、密码
     * 
     */
    private void teiTongLogin() {
		final Dialog liuliangLogin = new Dialog(this, R.style.dialog_style);
		//填充对话框的布局
		liuliangLogin.setContentView(R.layout.dialog_personal_teitong_login);
		//点击空白区域不消失
		liuliangLogin.setCanceledOnTouchOutside(false); 
		ImageView cancle = (ImageView)liuliangLogin. findViewById(R.id.img_dialog_personal_cancle);
		final EditText userName =(EditText) liuliangLogin.findViewById(R.id.et_liuliang_login_username);
		final EditText password =(EditText) liuliangLogin.findViewById(R.id.et_liuliang_login_password);
		Button btnLogin =(Button) liuliangLogin.findViewById(R.id.btn_liuliang_login);
		liuliangLogin.show();
		
		//点击取消按钮所触发的事件
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling drops anything entered, and teitongBoolean stays false, so the next
				// tap on the row opens this dialog again.
				liuliangLogin.dismiss();
				teiTongUser=null;
				teiTongPassword=null;
			}
		});
		
		//点击登录按钮所触发的事件
		btnLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				liuliangLogin.dismiss();
				teiTongUser =userName.getText().toString();
				teiTongPassword =password.getText().toString();
				// Both fields must be non-empty to move on to the plan dialog; otherwise the
				// values are reset and the user must tap the row again.
				if(!"".equals(teiTongUser) && !"".equals(teiTongPassword)){
					teiTongTaoCan();
				}
				else{
					Toast.makeText(PersonalActivity.this, "账号或密码不能空", Toast.LENGTH_SHORT).show();
					teiTongUser=null;
					teiTongPassword=null;
				}
			}
		});
		
	}
    /**
     * Shared with RBClickListener and selectNetWork and reassigned each time the plan dialog
     * opens. selectNetWork uses them, so it can only run after teiTongTaoCan has looked them up.
     */
    TextView tv1,tv2;
	Button rb1,rb2,rb3,rb4,rb5,rb6;
    //打开套餐选择对话框
    private void teiTongTaoCan() {
    	final Dialog liuliangTaoCan = new Dialog(this, R.style.dialog_style);
		liuliangTaoCan.setContentView(R.layout.dialog_personal_teitong_taocan);
		liuliangTaoCan.setCanceledOnTouchOutside(false); 
		liuliangTaoCan.show();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
				android.view.WindowManager.LayoutParams p = liuliangTaoCan.getWindow().getAttributes(); // 获取对话框当前的参数值
				p.width = d.getWidth(); // 宽度设置为屏幕宽度
				liuliangTaoCan.getWindow().setAttributes(p);
		
		Button btnOK =(Button) liuliangTaoCan.findViewById(R.id.btn_personal_teitong_confirm);
		ImageView cancle = (ImageView) liuliangTaoCan.findViewById(R.id.img_dialog_personal_cancle2);
		tv1 =(TextView) liuliangTaoCan.findViewById(R.id.tv_bytime);
		tv2 = (TextView) liuliangTaoCan.findViewById(R.id.tv_byliuliang);
		rb1 = (Button) liuliangTaoCan.findViewById(R.id.rb_teitong1);
		rb2 = (Button) liuliangTaoCan.findViewById(R.id.rb_teitong2);
		rb6 =(Button) liuliangTaoCan.findViewById(R.id.rb_teitong6);
		rb3 = (Button) liuliangTaoCan.findViewById(R.id.rb_teitong3);
		rb4 = (Button) liuliangTaoCan.findViewById(R.id.rb_teitong4);
		rb5 = (Button) liuliangTaoCan.findViewById(R.id.rb_teitong5);
		
		TextView rbTv1= (TextView) liuliangTaoCan.findViewById(R.id.rb_tv_teitong1);
		TextView rbTv2= (TextView) liuliangTaoCan.findViewById(R.id.rb_tv_teitong2);
		TextView rbTv6= (TextView) liuliangTaoCan.findViewById(R.id.rb_tv_teitong6);
		TextView rbTv3= (TextView) liuliangTaoCan.findViewById(R.id.rb_tv_teitong3);
		TextView rbTv4= (TextView) liuliangTaoCan.findViewById(R.id.rb_tv_teitong4);
		TextView rbTv5= (TextView) liuliangTaoCan.findViewById(R.id.rb_tv_teitong5);
		
		// Each plan has both a button and a text label. Both get the same listener, so tapping
		// either one selects the plan.
		rb1.setOnClickListener(new RBClickListener());
		rb2.setOnClickListener(new RBClickListener());
		rb6.setOnClickListener(new RBClickListener());
		rb3.setOnClickListener(new RBClickListener());
		rb4.setOnClickListener(new RBClickListener());
		rb5.setOnClickListener(new RBClickListener());
		
		rbTv1.setOnClickListener(new RBClickListener());
		rbTv2.setOnClickListener(new RBClickListener());
		rbTv6.setOnClickListener(new RBClickListener());
		rbTv3.setOnClickListener(new RBClickListener());
		rbTv4.setOnClickListener(new RBClickListener());
		rbTv5.setOnClickListener(new RBClickListener());
		
		// 对话框打开时选中第一个套餐，套餐值也随之重置
		teiTongTaocan="1";
		selectNetWork(true,false,false,false,false,false);
		
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				liuliangTaoCan.dismiss();
				teiTongUser=null;
				teiTongPassword=null;
			}
		});
		//确认后进入查询界面
		btnOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Credentials are not saved here; loginTieTong saves them only after the server
				// reports success.
				liuliangTaoCan.dismiss();
				loginTieTong();
			}
		});
	}
    /**
     * Maps each plan button or label ID to its plan number and selection pattern. selectNetWork
     * takes its flags in the order 1, 2, 6, 3, 4, 5, so plan 6 is the third flag, and IDs not
     * listed do nothing.
     */
    class RBClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.rb_teitong1:
				teiTongTaocan="1";
				selectNetWork(true,false,false,false,false,false);
				break;
			case R.id.rb_tv_teitong1:
				teiTongTaocan="1";
				selectNetWork(true,false,false,false,false,false);
				break;
			case R.id.rb_teitong2:
				teiTongTaocan="2";
				selectNetWork(false,true,false,false,false,false);
				break;
			case R.id.rb_tv_teitong2:
				teiTongTaocan="2";
				selectNetWork(false,true,false,false,false,false);
				break;
			case R.id.rb_teitong6:
				teiTongTaocan="6";
				selectNetWork(false,false,true,false,false,false);
				break;
			case R.id.rb_tv_teitong6:
				teiTongTaocan="6";
				selectNetWork(false,false,true,false,false,false);
				break;
			case R.id.rb_teitong3:
				teiTongTaocan="3";
				selectNetWork(false,false,false,true,false,false);
				break;
			case R.id.rb_tv_teitong3:
				teiTongTaocan="3";
				selectNetWork(false,false,false,true,false,false);
				break;
			case R.id.rb_teitong4:
				teiTongTaocan="4";
				selectNetWork(false,false,false,false,true,false);
				break;
			case R.id.rb_tv_teitong4:
				teiTongTaocan="4";
				selectNetWork(false,false,false,false,true,false);
				break;
			case R.id.rb_teitong5:
				teiTongTaocan="5";
				selectNetWork(false,false,false,false,false,true);
				break;
			case R.id.rb_tv_teitong5:
				teiTongTaocan="5";
				selectNetWork(false,false,false,false,false,true);
				break;
			}
		}
    	
    }
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls are paired between onResume and onPause.
		MobclickAgent.onResume(this);
		System.out.println(JiaQuan);
		// Set on every resume rather than once in onCreate, so the label shows the static field's
		// current value.
		tvCredit.setText(JiaQuan);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// An AccountSetting event is logged each time the page pauses.
		MobclickAgent.onEvent(getApplicationContext(), "AccountSetting");
	}
	//http登录贴通
    private void loginTieTong(){
    	teitongRefresh=true;
    	RequestParams params = new RequestParams();
    	params.put("username", teiTongUser);
		params.put("password", teiTongPassword);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added and January is sent as 1, alongside the
		// current year.
		params.put("years",c.get(Calendar.YEAR)+"");
		int m =c.get(Calendar.MONTH)+1;
		params.put("months",m+"");
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(Constant.TIETONG+"?", params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				MobclickAgent.onEvent(getApplicationContext(), "FlowSearch");
				try {
					// A code of "0" means success. Any other code, or a reply that is not valid
					// JSON or lacks code, shows the failure toast.
					if(new JSONObject(content).getString("code").equals("0")){
						RailComDetail rcd = JsonParser.ParserTieTong(content);
						int taocan=Integer.parseInt(teiTongTaocan);
						// Plans 1, 2 and 6 are time plans of 210, 300 and 350 hours; plans 3, 4
						// and 5 are data plans of 5, 10 and 25 GB. Any other number changes no
						// text.
						switch(taocan){
						case 1:
							tvLiuliangTaocan.setText("小时");
							endTime(rcd, 210);
							break;
						case 2:
							tvLiuliangTaocan.setText("小时");
							endTime(rcd, 300);
							break;
						case 3:
							tvLiuliangTaocan.setText("G");
							endG(rcd, 5);
							break;
						case 4:
							tvLiuliangTaocan.setText("G");
							endG(rcd, 10);
							break;
						case 5:
							tvLiuliangTaocan.setText("G");
							endG(rcd, 25);
							break;
						case 6:
							tvLiuliangTaocan.setText("小时");
							endTime(rcd, 350);
							break;
						}
						// On the first success the credentials and plan are saved and the icon
						// becomes a refresh icon; later successes only show a toast.
						if(!teitongBoolean){
							teitongBoolean=true;
							writeTieTongUser();
							imgLiuliangLogin.setImageResource(R.drawable.img_personal_liuliang_refersh);
						}
						else{
							Toast.makeText(getApplication(), "刷新成功", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						Toast.makeText(getApplication(), "登录失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplication(), "登录失败！", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getApplication(), "登录失败，请重试！", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				teitongRefresh=false;
			}
    	});
		

	}
    //计算剩余G数
	private void endG(RailComDetail rcd, int Total) {
		String outFlow=rcd.getOutFlow();
		String inFlow=rcd.getInFlow();
		double out = Double.parseDouble(outFlow);
		double in=Double.parseDouble(inFlow);
		double sum = Total-out-in;
		DecimalFormat  fnum  =   new  DecimalFormat("##0.00");  
		tvLiuliangNum.setText(fnum.format(sum)); 
	}
	//计算小时
	private void endTime(RailComDetail rcd, int total){
		String timeLength =rcd.getTimeLength();
		int hourIndex = timeLength.indexOf("小时");
		String hour=timeLength.substring(0, hourIndex);
		int minuteIndex = timeLength.indexOf("分");
		String minute=timeLength.substring(hourIndex+2,minuteIndex);
		double m = Double.parseDouble(minute)/60;
		double h = Double.parseDouble(hour)+m;
		h=total-h;
		DecimalFormat  fnum  =   new  DecimalFormat("##0.00");  
		tvLiuliangNum.setText(fnum.format(h)); 
	}
    //记录贴通账号、密码
    private void writeTieTongUser(){
    	Editor editor = mySharedPreferences.edit();
		editor.putString("teiTongUser", teiTongUser);
		editor.putString("teiTongPassword", teiTongPassword);
		editor.putString("teiTongTaocan",teiTongTaocan);
		editor.commit();
    }
    //标识套餐被选中
    private void selectNetWork(boolean b1, boolean b2, boolean b6, boolean b3,
			boolean b4, boolean b5) {
    	rb1.setSelected(b1);
		rb2.setSelected(b2);
		rb6.setSelected(b6);
		rb3.setSelected(b3);
		rb4.setSelected(b4);
		rb5.setSelected(b5);
		if(b1||b2||b6){
			tv1.setBackgroundResource(R.drawable.shape_round_blue);
			tv1.setTextColor(Color.WHITE);
			tv2.setBackgroundResource(R.drawable.shape_roundedrectangle_window_bg);
			tv2.setTextColor(Color.GRAY);
		}
		else if(b3||b4||b5){
			tv2.setBackgroundResource(R.drawable.shape_round_blue);
			tv2.setTextColor(Color.WHITE);
			tv1.setBackgroundResource(R.drawable.shape_roundedrectangle_window_bg);
			tv1.setTextColor(Color.GRAY);
		}
    }
    
    /**
	 * 根据当前月份设置对应的图片，默认为冬天
	 */
	private void setImgWithSeason() {
		// After adding one, months run from 1 to 12, and 12, 1 and 2 fall through to winter.
		int month = Calendar.getInstance().get(Calendar.MONTH)+1;
		if(month==3||month==4||month==5){
			season.setBackgroundResource(R.drawable.season_spring);
		}
		else if(month==6||month==7||month==8){
			season.setBackgroundResource(R.drawable.season_summer);
		}else if(month==9||month==10||month==11){
			season.setBackgroundResource(R.drawable.season_autumn);
		}else{
			season.setBackgroundResource(R.drawable.season_winter);
		}
	}

}
