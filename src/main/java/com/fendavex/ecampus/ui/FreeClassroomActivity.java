/*
 * Shows free classrooms per floor for a chosen teaching building, weekday and period, and on a
 * second tab lets the user pick a building and room, or a college, major and class, or type a
 * query, then opens a timetable or search activity. onCreate builds the room-number lists, binds
 * views, sets the default weekday and period from the clock, wires listeners and fetches once.
 * Building radio buttons and the time dialog's OK button change gongJiaoLou, zhouCi or jieCi and
 * refetch, and each reply is split by floor into four grids. The picker tab's listeners share
 * SEARCHCLASS (which mode) and grade (which picker filled the popup list), so the list-item
 * handler knows which text field to set.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.adapter.FreeClassGVAdapter;
import com.fendavex.ecampus.adapter.FreeClassGalleryAdapter;
import com.fendavex.ecampus.model.Troom;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CoursesUtils;
import com.fendavex.ecampus.utils.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空教室页面
 * 
 */
public class FreeClassroomActivity extends Activity {

	private Button btnBack;// 返回按钮
	/**
	 * Title tabs that switch between the v1 and v2 layouts.
	 */
	private RadioButton rbTitleLeft, rbTitleRight;
	private RadioButton rbAZ, rbBZ, rbCZ, rbDZ;
	private GridView gv1, gv2, gv3,gv4;
	private View v1, v2;// 两个不同的布局
	private LinearLayout llSelect;// 选择时间
	private TextView tvZhouci, tvJieci;// 选择结果展示
	View vd1, vd2,vd3,vd4;// 分割线
	/**
	 * Free-text search field and button that open SearchCourseListActivity.
	 */
	Button btnQuery;
	EditText eText;

	/**
	 * Holds whichever dialog was created last, either the loading dialog from getFreeRoomsFromUrl
	 * or the time picker from llSelect; each overwrites the other.
	 */
	private Dialog progerssDialog = null;
	private String gongJiaoLou, jieCi, zhouCi;// 公教楼编号，节次，周次
	/**
	 * Period chosen in the time dialog but not yet confirmed; it is copied into jieCi only on OK.
	 */
	String jieCi2;
	/**
	 * Last parsed server reply; setGridView splits it into classRoom1 to classRoom4.
	 */
	List<Troom> classRoomList;// 空教室集合
	private List<Troom> classRoom1 = new ArrayList<Troom>();// 1层
	private List<Troom> classRoom2 = new ArrayList<Troom>();// 2层
	private List<Troom> classRoom3 = new ArrayList<Troom>();// 3层
	/**
	 * Rooms whose floor digit is 4; rooms with a floor digit outside 1 to 4 go into none of the
	 * lists.
	 */
	private List<Troom> classRoom4 = new ArrayList<Troom>();
	private FreeClassGVAdapter mAdapter1, mAdapter2,mAdapter3,mAdapter4;// gridview适配器
	/**
	 * Index 0 is Sunday, so a gallery position equals Calendar.DAY_OF_WEEK - 1; the time dialog
	 * turns position 0 into "7" and keeps 1 to 6 as they are.
	 */
	private final String[] xingqi = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六", };
	FreeClassGalleryAdapter mAdapter;// gallery1
	/**
	 * Five period blocks; their starting periods 1, 3, 6, 9 and 11 are the jieCi values sent to
	 * the server.
	 */
	private final String[] keshi = { "1-2\n节", "3-5\n节", "6-8\n节", "9-10\n节",
			"11-13\n节" };
	FreeClassGalleryAdapter mAdapte;// gallery2
	/**
	 * Gallery position of the last period block scrolled to, so the time dialog reopens on it.
	 */
	private int classPosition = 0;
	//Map to search Classroom
	RadioButton itemLeft, itemRight;//search classroom page
	RadioGroup itemRG;
	ImageView imgIcon02;
	TextView tvPinner01, tvPinner02, tvPinner03;
	ListView listItemOfPinner, vList;
	View vPinner01,vPinner02,vPinner03,vPinnerItem,viewList;
	Button bQuery;
	View vDivider;
	//parser json
	Map<String, Map<String, List<String>>> map = JsonParser.ParseCollegeName(CoursesUtils.COLLEGE_NAME);//get college,major and all class 
	/**
	 * Majors of the college currently chosen in major mode.
	 */
	Map<String, List<String>> mMap;
	/**
	 * Working lists for the three pickers; they are created only when itemRight is checked, so the
	 * major-mode branches depend on that having happened first.
	 */
	List<String> majorName, className, collectName;// major,class,college name
	Set<String> set;
	/**
	 * Building names for the first picker in room mode; A and B use gjlABRoom, the others
	 * gjlCDERoom.
	 */
	List<String> gjl = new ArrayList<String>();
	List<String> gjlABRoom = new ArrayList<String>();
	List<String> gjlCDERoom = new ArrayList<String>();
	int SEARCHCLASS = 0;//default=0,search classroom,1 search major
	/**
	 * Which picker filled vList (1 building or college, 2 room or major, 3 class); set by the
	 * vPinner click handlers and read in onItemClick.
	 */
	int grade = 1; //default grade=1
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freeclassroom);

		// The first fetch queries building A until a building radio button changes it.
		gongJiaoLou = "A";// 默认A座
		gjl.add("公共教学楼A座");
		gjl.add("公共教学楼B座");
		gjl.add("公共教学楼C座");
		gjl.add("公共教学楼D座");
		gjl.add("公共教学楼E座");
		// Room numbers 101 to 110 on each of floors 1 to 4, 40 entries in all, for buildings A and
		// B.
		for(int j=100;j<=400;j+=100){
			for(int i=1;i<=10;i++){
				gjlABRoom.add(""+(j+i));
			}
		}
		// Room numbers 101 to 111 on each of floors 1 to 6, 66 entries in all, for the other
		// buildings.
		for(int j=100;j<=600;j+=100){
			for(int i=1;i<=11;i++){
				gjlCDERoom.add(""+(j+i));
			}
		}
		// Order matters: setText needs the views found here, and getFreeRoomsFromUrl needs the
		// zhouCi and jieCi that setText fills in.
		findViews();
		setText();
		setListener();
		getFreeRoomsFromUrl();
	}

	void findViews() {
		btnBack = (Button) findViewById(R.id.btn_title_back);
		rbTitleLeft = (RadioButton) findViewById(R.id.rb_freeclass_title1);
		rbTitleRight = (RadioButton) findViewById(R.id.rb_freeclass_title2);
		rbAZ = (RadioButton) findViewById(R.id.rb_gongjiaolou_az);
		rbBZ = (RadioButton) findViewById(R.id.rb_gongjiaolou_bz);
		rbCZ = (RadioButton) findViewById(R.id.rb_gongjiaolou_cz);
		rbDZ = (RadioButton) findViewById(R.id.rb_gongjiaolou_dz);
		gv1 = (GridView) findViewById(R.id.gv_freeclass_1);
		gv2 = (GridView) findViewById(R.id.gv_freeclass_2);
		gv3 = (GridView) findViewById(R.id.gv_freeclass_3);
		gv4 = (GridView) findViewById(R.id.gv_freeclass_4);
		v1 = findViewById(R.id.include_freeclass1);
		v2 = findViewById(R.id.include_freeclass2);
		llSelect = (LinearLayout) findViewById(R.id.ll_freeclass_select);
		tvZhouci = (TextView) findViewById(R.id.tv_zhouci);
		tvJieci = (TextView) findViewById(R.id.tv_jieci);
		vd1 = findViewById(R.id.v_d01);
		vd2 = findViewById(R.id.v_d02);
		vd3 = findViewById(R.id.v_d03);
		vd4 = findViewById(R.id.v_d04);
		btnQuery = (Button) findViewById(R.id.btn_freeclassroom_query);
		eText = (EditText) findViewById(R.id.et_freeclassroom_query);
		
		itemRG = (RadioGroup)findViewById(R.id.rg_freeclassroom);
		itemLeft = (RadioButton)findViewById(R.id.rb_freeclassroom01);
		itemRight = (RadioButton)findViewById(R.id.rb_freeclassroom02);
		vPinner01 = findViewById(R.id.rl_zixi01);
		vPinner02 = findViewById(R.id.rl_zixi02);
		vDivider = findViewById(R.id.v_divider);
		vPinner03 = findViewById(R.id.rl_zixi03);
		tvPinner01 = (TextView) findViewById(R.id.tv_zixi01);
		// Room mode is the starting state, so the pickers start on the first building and its
		// first room.
		tvPinner01.setText(gjl.get(0));
		tvPinner02 = (TextView) findViewById(R.id.tv_zixi02);
		tvPinner02.setText(gjlABRoom.get(0));
		tvPinner03 = (TextView) findViewById(R.id.tv_zixi03);
		viewList = findViewById(R.id.view_freeclassroom);
		vList = (ListView) findViewById(R.id.lv_freeclassroom);
		bQuery = (Button) findViewById(R.id.btn_zixi);
		vPinnerItem = findViewById(R.id.ll_viewpager_zixi);
		listItemOfPinner = (ListView) findViewById(R.id.lv_viewpager_zixi);
		imgIcon02 = (ImageView)findViewById(R.id.img_icon_zixi02);
	}

	void setListener() {
		// An empty listener makes the overlay clickable, so taps on it are consumed instead of
		// reaching the views behind it.
		viewList.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				//do nothing
			}
		});
		bQuery.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				Intent in = new Intent(FreeClassroomActivity.this,SearchCourseWeekTableActivity.class);
				// Room mode sends the building name and room number joined into one string, e.g.
				// "公共教学楼A座" + "101" gives "公共教学楼A座101", with flag "611"; major mode sends the
				// three picker texts with flag "610".
				if(SEARCHCLASS==0){
					in.putExtra("flag", "611");
					in.putExtra("location", tvPinner01.getText().toString()+tvPinner02.getText().toString());
				}else if(SEARCHCLASS==1){
					in.putExtra("flag", "610");
					in.putExtra("college", tvPinner01.getText().toString());
					in.putExtra("major", tvPinner02.getText().toString());
					in.putExtra("classname", tvPinner03.getText().toString());
				}
				startActivity(in);
			}
		});
		vList.setOnItemClickListener(new OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(SEARCHCLASS==0){//default:search classroom
					// A building was picked, so the room field resets to the first entry of that
					// building's room list, which is "101" in both lists.
					if(grade==1){
						tvPinner01.setText(gjl.get(position));
						if("公共教学楼A座".equals(gjl.get(position))||"公共教学楼B座".equals(gjl.get(position))){
							tvPinner02.setText(gjlABRoom.get(0));
						}else{
							tvPinner02.setText(gjlCDERoom.get(0));
						}
					}else if(grade==2){
						// position indexes the room list that vPinner02 put into vList, chosen by
						// the same building test, so both handlers must use the same condition.
						if("公共教学楼A座".equals(tvPinner01.getText())||"公共教学楼B座".equals(tvPinner01.getText())){
							tvPinner02.setText(gjlABRoom.get(position));
						}else{
							tvPinner02.setText(gjlCDERoom.get(position));
						}
					
					}
				}else if(SEARCHCLASS==1){//search major
					if(grade==1){
						// A new college resets the major to its first key and the class to that
						// major's first class.
						mMap = map.get(collectName.get(position));
						set = mMap.keySet();
						// The major list is cleared and refilled in place rather than replaced.
						majorName.removeAll(majorName);
						majorName.addAll(set);
						className = mMap.get(majorName.get(0));
						tvPinner01.setText(collectName.get(position));
						tvPinner02.setText(majorName.get(0));
						tvPinner03.setText(className.get(0));
					}else if(grade==2){
						// mMap still holds the college chosen last, so position indexes that
						// college's majors.
						className = mMap.get(majorName.get(position));
						tvPinner02.setText(majorName.get(position));
						tvPinner03.setText(className.get(0));
					}else if(grade==3){
						tvPinner03.setText(className.get(position));
					}
				}
				// The popup closes after every pick.
				viewList.setVisibility(View.GONE);	
			}
		});
		vPinner01.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				grade=1;
				if(SEARCHCLASS==0){
					// The list shown depends on the mode, and grade records which field the next
					// item click fills.
					vList.setAdapter(new ArrayAdapter<String>(FreeClassroomActivity.this,R.layout.item_freeclassroom_pinner,gjl));
				}else if(SEARCHCLASS==1){
					vList.setAdapter(new ArrayAdapter<String>(FreeClassroomActivity.this,R.layout.item_freeclassroom_pinner,collectName));
				}
				viewList.setVisibility(View.VISIBLE);
			}
		});
		vPinner02.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				grade=2;
				if(SEARCHCLASS==0){
					if("公共教学楼A座".equals(tvPinner01.getText())||"公共教学楼B座".equals(tvPinner01.getText())){
						vList.setAdapter(new ArrayAdapter<String>(FreeClassroomActivity.this,R.layout.item_freeclassroom_pinner,gjlABRoom));
					}else{
						vList.setAdapter(new ArrayAdapter<String>(FreeClassroomActivity.this,R.layout.item_freeclassroom_pinner,gjlCDERoom));
					}
				}else{
					vList.setAdapter(new ArrayAdapter<String>(FreeClassroomActivity.this,R.layout.item_freeclassroom_pinner,majorName));
				}
				viewList.setVisibility(View.VISIBLE);
			}
			
		});
		vPinner03.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				grade=3;
				// Reachable only in major mode, because vPinner03 is hidden in room mode;
				// className is the class list of the current major.
				vList.setAdapter(new ArrayAdapter<String>(FreeClassroomActivity.this,R.layout.item_freeclassroom_pinner,className));
				viewList.setVisibility(View.VISIBLE);
			}
			
		});
		btnQuery.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				String queryTxt = eText.getText().toString();
				// Empty text does nothing; any other text is passed on as QueryTxt.
				if (!"".equals(queryTxt)) {
					Intent in = new Intent(FreeClassroomActivity.this,
							SearchCourseListActivity.class);
					in.putExtra("QueryTxt", queryTxt);
					startActivity(in);
				}
			}
			
		});
		itemLeft.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					SEARCHCLASS = 0;
					itemLeft.setTextColor(getResources().getColor(R.color.white));
					itemRight.setTextColor(getResources().getColor(R.color.blue_text));
					imgIcon02.setImageResource(R.drawable.img_zixi_shi);
					vPinner03.setVisibility(View.GONE);
					vDivider.setVisibility(View.GONE);
					// Switching back to room mode resets the pickers to the first building and its
					// first room.
					tvPinner01.setText(gjl.get(0));
					tvPinner02.setText(gjlABRoom.get(0));
				}
			}
		});
		itemRight.setOnCheckedChangeListener(new OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					SEARCHCLASS = 1;
					itemRight.setTextColor(getResources().getColor(R.color.white));
					itemLeft.setTextColor(getResources().getColor(R.color.blue_text));					
					imgIcon02.setImageResource(R.drawable.img_major_freeclassroom);
					vPinner03.setVisibility(View.VISIBLE);
					vDivider.setVisibility(View.VISIBLE);
					// The college list is rebuilt from the map each time major mode is chosen,
					// then the first college, its first major and that major's first class are
					// selected; an empty level makes get(0) throw IndexOutOfBoundsException.
					set = map.keySet();
					collectName = new ArrayList<String>();
					collectName.addAll(set);
					mMap = map.get(collectName.get(0));		
					set = mMap.keySet();
					majorName = new ArrayList<String>();
					majorName.addAll(set);
					className = mMap.get(majorName.get(0));
					tvPinner01.setText(collectName.get(0));
					tvPinner02.setText(majorName.get(0));
					tvPinner03.setText(className.get(0));
				}
			}
		});
		// 返回
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 两个标题的单选按钮
		rbTitleLeft
				.setOnCheckedChangeListener(new OnRadioButtonCheckedChangeListener());
		rbTitleRight
				.setOnCheckedChangeListener(new OnRadioButtonCheckedChangeListener());
		// 四个公教楼的单选按钮
		rbAZ.setOnCheckedChangeListener(new OnRadioButtonCheckedChangeListener());
		rbBZ.setOnCheckedChangeListener(new OnRadioButtonCheckedChangeListener());
		rbCZ.setOnCheckedChangeListener(new OnRadioButtonCheckedChangeListener());
		rbDZ.setOnCheckedChangeListener(new OnRadioButtonCheckedChangeListener());
		// 点击选择时间调出选择时间的界面
		llSelect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				progerssDialog = new Dialog(FreeClassroomActivity.this,
						R.style.dialog_style);
				progerssDialog.setContentView(R.layout.dialog_freeclass);
				progerssDialog.setCanceledOnTouchOutside(false);
				Gallery galler1 = (Gallery) progerssDialog
						.findViewById(R.id.g_freeclass_dialog1);
				mAdapter = new FreeClassGalleryAdapter(FreeClassroomActivity.this,
						xingqi);
				galler1.setAdapter(mAdapter);
				galler1.setSelected(true);
				// week2 ranges from "0" (set by setText on a Sunday) to "7" (after Sunday is
				// picked here); both 0 and 7 open the gallery on position 0, Sunday.
				int index = Integer.parseInt(week2);
				if(index==7){
					galler1.setSelection(0);
				}else{
					galler1.setSelection(index);
				}
				galler1.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mAdapter.setSelectItem(position);
						// zhouCi uses 1 to 7 with Sunday as 7, as setText does, so position 0 is
						// stored as "7".
						if (position == 0) {
							week2 = "7";
						} else if (1 == position) {
							week2 = "1";
						} else if (2 == id) {
							week2 = "2";
						} else if (3 == id) {
							week2 = "3";
						} else if (4 == id) {
							week2 = "4";
						} else if (5 == id) {
							week2 = "5";
						} else if (6 == id) {
							week2 = "6";
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				Gallery galler2 = (Gallery) progerssDialog
						.findViewById(R.id.g_freeclass_dialog2);
				mAdapte = new FreeClassGalleryAdapter(FreeClassroomActivity.this,
						keshi);
				galler2.setAdapter(mAdapte);
				galler2.setSelected(true);
				// Reopens on the block last scrolled to, even if the previous dialog was
				// cancelled.
				galler2.setSelection(classPosition);
				galler2.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mAdapte.setSelectItem(position);
						// Stores the starting period of the block, e.g. position 2 ("6-8") gives
						// "6".
						if (position == 0) {
							jieCi2 = "1";
							classPosition=0;
						} else if (1 == position) {
							jieCi2 = "3";
							classPosition=1;
						} else if (2 == position) {
							jieCi2 = "6";
							classPosition=2;
						} else if (3 == position) {
							jieCi2 = "9";
							classPosition=3;
						} else if (4 == position) {
							jieCi2 = "11";
							classPosition=4;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				Button btnCancel = (Button) progerssDialog
						.findViewById(R.id.btn_freeclass_cancel);
				btnCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel closes without copying into zhouCi and jieCi, but week2 and
						// classPosition keep the values scrolled to.
						progerssDialog.dismiss();
					}
				});
				Button btnOK = (Button) progerssDialog
						.findViewById(R.id.btn_freeclass_ok);
				btnOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Commits the staged weekday and period, then relabels both text views
						// from the committed codes.
						zhouCi = week2;
						jieCi = jieCi2;
						 if ("1".equals(zhouCi)) {
							tvZhouci.setText("周一");
						} else if ("2".equals(zhouCi)) {
							tvZhouci.setText("周二");
						} else if ("3".equals(zhouCi)) {
							tvZhouci.setText("周三");
						} else if ("4".equals(zhouCi)) {
							tvZhouci.setText("周四");
						} else if ("5".equals(zhouCi)) {
							tvZhouci.setText("周五");
						} else if ("6".equals(zhouCi)) {
							tvZhouci.setText("周六");
						} else if ("7".equals(zhouCi)) {
							tvZhouci.setText("周日");
						}
						if ("1".equals(jieCi)) {
							tvJieci.setText("第1-2节");
						} else if ("3".equals(jieCi)) {
							tvJieci.setText("第3-5节");
						} else if ("6".equals(jieCi)) {
							tvJieci.setText("第6-8节");
						} else if ("9".equals(jieCi)) {
							tvJieci.setText("第9-10节");
						} else if ("11".equals(jieCi)) {
							tvJieci.setText("第11-13节");
						}
						// The dialog is dismissed before the fetch, because getFreeRoomsFromUrl
						// overwrites progerssDialog with the loading dialog.
						progerssDialog.dismiss();
						getFreeRoomsFromUrl();
					}
				});
				progerssDialog.show();
			}
		});
	}

	String week2;
	int week, hour;

	void initTime() {
		Calendar canlendar = Calendar.getInstance();
		// Calendar numbers Sunday 1 to Saturday 7, so week runs from 0 (Sunday) to 6 (Saturday);
		// e.g. Friday, 6, gives 5.
		week = canlendar.get(Calendar.DAY_OF_WEEK) - 1;
		hour = canlendar.get(Calendar.HOUR_OF_DAY);
	}

	void setText() {
		initTime();
		// Maps week to the 1 to 7 code used in zhouCi, with Sunday (0) becoming "7".
		if (5 == week) {
			tvZhouci.setText("周五");
			zhouCi = "5";
		} else if (4 == week) {
			tvZhouci.setText("周四");
			zhouCi = "4";
		} else if (3 == week) {
			tvZhouci.setText("周三");
			zhouCi = "3";
		} else if (2 == week) {
			tvZhouci.setText("周二");
			zhouCi = "2";
		} else if (1 == week) {
			tvZhouci.setText("周一");
			zhouCi = "1";
		} else if (6 == week) {
			tvZhouci.setText("周六");
			zhouCi = "6";
		} else if(0==week){
			tvZhouci.setText("周日");
			zhouCi = "7";
		}
		// week2 keeps the raw value from 0 to 6, which the time dialog uses to preselect its
		// gallery.
		week2 = "" + week;
		// The period starts on the first block whatever the hour.
		tvJieci.setText("第1-2节");
		jieCi = "1";
	}

	/**
	 * 通过URL获得空教室信息
	 */
	private void getFreeRoomsFromUrl() {
		progerssDialog = new Dialog(this, R.style.dialog_style);
		progerssDialog.setContentView(R.layout.dialog_progressbar);
		progerssDialog.setCanceledOnTouchOutside(true);
		progerssDialog.setCancelable(true);
		// The callbacks close this loading dialog, even once the field holds the time picker.
		final Dialog loading = progerssDialog;
		// e.g. jieCi "1", gongJiaoLou "A" and zhouCi "5" give Constant.ROOM +
		// "/getroom?timeZone=1&type=A&xingqi=5".
		String url = Constant.ROOM + "/getroom?timeZone=" + jieCi + "&type="
				+ gongJiaoLou + "&xingqi=" + zhouCi;
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// 成功
				try {
					JSONObject jobg = new JSONObject(response);
					// Only code "0" counts as success; any other code, a null parse result or
					// malformed JSON ends in the same failure toast.
					if (jobg.getString("code").equals("0")) {
						// 获取Reply内容
						String str = jobg.getString("reply");
						classRoomList = JsonParser.ParserClassRoom(str);
						if (classRoomList != null) {
							setGridView();
						} else {
							Toast.makeText(
									FreeClassroomActivity.this.getApplication(),
									"刷新失败！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								FreeClassroomActivity.this.getApplication(),
								"刷新失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(
							FreeClassroomActivity.this.getApplication(),
							"刷新失败！", Toast.LENGTH_SHORT).show();
				}
				loading.dismiss();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(FreeClassroomActivity.this,"网络错误", Toast.LENGTH_SHORT).show();
				loading.dismiss();
			}
		});
		// Shown after the request is issued; the callbacks run when it completes and dismiss it.
		progerssDialog.show();
	}
	/**
	 * 填充gridview
	 */
	void setGridView() {
		// The lists are cleared in place each time so rooms from an earlier reply do not linger.
		classRoom1.removeAll(classRoom1);
		classRoom2.removeAll(classRoom2);
		classRoom3.removeAll(classRoom3);
		classRoom4.removeAll(classRoom4);
		for (Troom classRoom : classRoomList) {
			String s = classRoom.getName();
			// The third character from the end is the floor digit: "A305" has length 4, so
			// substring(1, 2) is "3" and the room goes to classRoom3.
			if ("1".equals(classRoom.getName().substring(s.length() - 3,
					s.length() - 2))) {
				classRoom1.add(classRoom);
				continue;
			}
			if ("2".equals(classRoom.getName().substring(s.length() - 3,
					s.length() - 2))) {
				classRoom2.add(classRoom);
				continue;
			}
			if ("3".equals(classRoom.getName().substring(s.length() - 3,
					s.length() - 2))) {
				classRoom3.add(classRoom);
				continue;
			}
			if ("4".equals(classRoom.getName().substring(s.length() - 3,
					s.length() - 2))) {
				classRoom4.add(classRoom);
				continue;
			}
		}
		// 设置显示几层教室的GridView及其标题
		if (classRoom1 == null||classRoom1.size()==0) {
			gv1.setVisibility(View.GONE);
			vd1.setVisibility(View.GONE);
		} else {
			gv1.setVisibility(View.VISIBLE);
			vd1.setVisibility(View.VISIBLE);
			mAdapter1 = new FreeClassGVAdapter(FreeClassroomActivity.this,
					classRoom1);
			gv1.setAdapter(mAdapter1);
		}
		if (classRoom2 == null||classRoom2.size()==0) {
			gv2.setVisibility(View.GONE);
			vd2.setVisibility(View.GONE);
		} else {
			gv2.setVisibility(View.VISIBLE);
			vd2.setVisibility(View.VISIBLE);
			mAdapter2 = new FreeClassGVAdapter(FreeClassroomActivity.this,
					classRoom2);
			gv2.setAdapter(mAdapter2);
		}
		if (classRoom3 == null||classRoom3.size()==0) {
			gv3.setVisibility(View.GONE);
			vd3.setVisibility(View.GONE);
		} else {
			gv3.setVisibility(View.VISIBLE);
			vd3.setVisibility(View.VISIBLE);
			mAdapter3 = new FreeClassGVAdapter(FreeClassroomActivity.this,
					classRoom3);
			gv3.setAdapter(mAdapter3);
		}
		if (classRoom4 == null||classRoom4.size()==0) {
			gv4.setVisibility(View.GONE);
			vd4.setVisibility(View.GONE);
		} else {
			gv4.setVisibility(View.VISIBLE);
			vd4.setVisibility(View.VISIBLE);
			mAdapter4 = new FreeClassGVAdapter(FreeClassroomActivity.this,
					classRoom4);
			gv4.setAdapter(mAdapter4);
		}
	}

	class OnRadioButtonCheckedChangeListener implements
			RadioButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Highlight color for the selected building button.
			ColorStateList blue = getBaseContext().getResources()
					.getColorStateList(R.color.blue_text);

			switch (buttonView.getId()) {

			case R.id.rb_freeclass_title1:
				// Unchecked callbacks are ignored, so each switch runs only the branch of the
				// button that became checked.
				if (isChecked) {
					rbTitleLeft.setTextColor(Color.WHITE);
					rbTitleRight.setTextColor(Color.BLACK);
					v1.setVisibility(View.VISIBLE);
					v2.setVisibility(View.GONE);

				}
				break;
			case R.id.rb_freeclass_title2:
				if (isChecked) {
					rbTitleRight.setTextColor(Color.WHITE);
					rbTitleLeft.setTextColor(Color.BLACK);
					v1.setVisibility(View.GONE);
					v2.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.rb_gongjiaolou_az:
				if (isChecked) {
					// Changing building refetches with the current weekday and period.
					gongJiaoLou = "A";
					rbAZ.setTextColor(blue);
					rbBZ.setTextColor(Color.BLACK);
					rbCZ.setTextColor(Color.BLACK);
					rbDZ.setTextColor(Color.BLACK);
					getFreeRoomsFromUrl();
				}
				break;
			case R.id.rb_gongjiaolou_bz:
				if (isChecked) {
					gongJiaoLou = "B";
					rbBZ.setTextColor(blue);
					rbAZ.setTextColor(Color.BLACK);
					rbCZ.setTextColor(Color.BLACK);
					rbDZ.setTextColor(Color.BLACK);
					getFreeRoomsFromUrl();
				}
				break;
			case R.id.rb_gongjiaolou_cz:
				if (isChecked) {
					gongJiaoLou = "C";
					rbCZ.setTextColor(blue);
					rbAZ.setTextColor(Color.BLACK);
					rbBZ.setTextColor(Color.BLACK);
					rbDZ.setTextColor(Color.BLACK);
					getFreeRoomsFromUrl();
				}
				break;
			case R.id.rb_gongjiaolou_dz:
				if (isChecked) {
					gongJiaoLou = "D";
					rbDZ.setTextColor(blue);
					rbBZ.setTextColor(Color.BLACK);
					rbCZ.setTextColor(Color.BLACK);
					rbAZ.setTextColor(Color.BLACK);
					getFreeRoomsFromUrl();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Records a "FreeClassRoom" analytics event on every pause.
		MobclickAgent.onEvent(getApplicationContext(), "FreeClassRoom");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isContinue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the popup list if it is open and consumes the key; otherwise
			// normal back handling runs.
			if (viewList.getVisibility() == View.VISIBLE) {
				viewList.setVisibility(View.GONE);
				isContinue = false;
			}
			
		}
		if (isContinue)
			return super.onKeyDown(keyCode, event);
		else
			return true;

	}
}
