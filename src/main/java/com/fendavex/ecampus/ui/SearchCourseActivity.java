/*
 * Lets the user choose either a building and room or a college, major and class through selectors
 * that share one pop-up list, then opens the week timetable screen with the chosen values; a
 * separate text box opens the keyword search results screen. The radio buttons set SEARCHCLASS,
 * which decides which lists the selectors and the list tap use, while grade records which selector
 * opened the list so a tap writes to the right field. Choosing a higher level resets the lower
 * fields to the first entry of the matching sub-list. The back key closes an open list before it
 * leaves the screen.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendavex.ecampus.utils.CoursesUtils;
import com.fendavex.ecampus.utils.JsonParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchCourseActivity extends Activity {
	private Button btnBack;
	private RadioButton itemLeft,itemRight;
	private ImageView imgIcon02;
	private Button btnQuery;
	private EditText eText;
	private View vDivider,vPinner01,vPinner02,vPinner03,viewList;
	private TextView tvPinner01,tvPinner02,tvPinner03;
	private Button bQuery;
	private ListView vList;
	private List<String> gjl = new ArrayList<String>();
	private List<String> gjlABRoom = new ArrayList<String>();
	private List<String> gjlCDERoom = new ArrayList<String>();
	private List<String> collectName,majorName,className;
	
	/**
	 * Three-level lookup, built when the activity is created: college name to major name to the
	 * list of class names.
	 */
	private Map<String, Map<String, List<String>>> map = JsonParser.ParseCollegeName(CoursesUtils.COLLEGE_NAME);
	private Set<String> set;
	//查询方式：0 按教室查询，1 按班级查询
	private int SEARCHCLASS = 0;
	/**
	 * Majors of the currently chosen college; the major selector lists keys from it, and a major
	 * tap reads its classes from it.
	 */
	private Map<String,List<String>> mMap;
	//记录哪一个pinner
	private int grade = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcourse);
		gjl.add("公共教学楼A座");
		gjl.add("公共教学楼B座");
		gjl.add("公共教学楼C座");
		gjl.add("公共教学楼D座");
		gjl.add("公共教学楼E座");
		// Room labels are floor*100+room: buildings A and B get floors 1 to 4 with rooms 1 to 10
		// (101 to 410, 40 entries).
		for (int j = 100; j <= 400; j+=100) {
			for (int i = 1; i <= 10; i++) {
				gjlABRoom.add((j+i)+"");
			}
		}
		// Buildings C, D and E get floors 1 to 6 with rooms 1 to 11 (101 to 611, 66 entries).
		for (int j = 100; j <= 600; j+=100) {
			for (int i = 1; i <= 11; i++) {
				gjlCDERoom.add((j+i)+"");
			}
		}
		// Must run after the lists are filled, because findViews sets the default selector texts
		// from gjl and gjlABRoom.
		findViews();
		setListener();
	}
	
	private void findViews() {
		btnBack = (Button)findViewById(R.id.btn_searchcourse_back);
		itemLeft = (RadioButton)findViewById(R.id.rb_searchcourse01);
		itemRight = (RadioButton)findViewById(R.id.rb_searchcourse02);
		btnQuery = (Button)findViewById(R.id.btn_freeclassroom_query);
		eText = (EditText)findViewById(R.id.et_freeclassroom_query);
		vPinner01 = findViewById(R.id.rl_zixi01);
		vPinner02 = findViewById(R.id.rl_zixi02);
		vDivider = findViewById(R.id.v_divider);
		vPinner03 = findViewById(R.id.rl_zixi03);
		tvPinner01 = (TextView)findViewById(R.id.tv_zixi01);
		// Defaults to the first building and its first room, matching room mode, which SEARCHCLASS
		// starts in.
		tvPinner01.setText(gjl.get(0));
		tvPinner02 = (TextView)findViewById(R.id.tv_zixi02);
		tvPinner02.setText(gjlABRoom.get(0));
		tvPinner03 = (TextView)findViewById(R.id.tv_zixi03);
		bQuery = (Button)findViewById(R.id.btn_zixi);
		imgIcon02 = (ImageView)findViewById(R.id.img_icon_zixi02);
		viewList = findViewById(R.id.view_searchcourse);
		vList = (ListView)findViewById(R.id.lv_searchcourse);
	}
	
	private void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String queryTxt = eText.getText().toString();
				// Empty text opens nothing.
				if (!"".equals(queryTxt)) {
					Intent in = new Intent(SearchCourseActivity.this,SearchCourseListActivity.class);
					in.putExtra("QueryTxt", queryTxt);
					startActivity(in);
				}
			}
		});
		bQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(SearchCourseActivity.this, SearchCourseWeekTableActivity.class);
				// Room mode sends flag 611 and one location string, the building label followed
				// directly by the room number; class mode sends flag 610 with college, major and
				// class as separate extras.
				if (SEARCHCLASS == 0) {
					in.putExtra("flag", "611");
					in.putExtra("location", tvPinner01.getText().toString()+tvPinner02.getText().toString());
				}
				else if(SEARCHCLASS == 1) {
					in.putExtra("flag", "610");
					in.putExtra("college", tvPinner01.getText().toString());
					in.putExtra("major", tvPinner02.getText().toString());
					in.putExtra("classname", tvPinner03.getText().toString());
				}
				startActivity(in);
			}
		});
		itemLeft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SEARCHCLASS = 0;
					itemLeft.setTextColor(getResources().getColor(R.color.white));
					itemRight.setTextColor(getResources().getColor(R.color.blue_text));
					imgIcon02.setImageResource(R.drawable.img_zixi_shi);
					// Room mode needs only two levels, so the third selector and its divider are
					// hidden.
					vPinner03.setVisibility(View.GONE);
					vDivider.setVisibility(View.GONE);
					tvPinner01.setText(gjl.get(0));
					tvPinner02.setText(gjlABRoom.get(0));
				}
			}
		});
		itemRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SEARCHCLASS = 1;
					itemRight.setTextColor(getResources().getColor(R.color.white));
					itemLeft.setTextColor(getResources().getColor(R.color.blue_text));
					imgIcon02.setImageResource(R.drawable.img_major_freeclassroom);
					vPinner03.setVisibility(View.VISIBLE);
					vDivider.setVisibility(View.VISIBLE);
					// Rebuilds the college list from the map keys on each switch, then shows the
					// first college, its first major and that major's first class; each get(0)
					// needs a non-empty map or list at that level.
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
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (SEARCHCLASS == 0) {
					if (grade == 1) {
						tvPinner01.setText(gjl.get(position));
						// A new building resets the room to the first entry of the list that fits
						// it, so the room selector and the room list agree.
						if ("公共教学楼A座".equals(gjl.get(position)) || "公共教学楼B座".equals(gjl.get(position))) {
							tvPinner02.setText(gjlABRoom.get(0));
						}else {
							tvPinner02.setText(gjlCDERoom.get(0));
						}
					}else if (grade == 2) {
						// Uses the same building test as the room selector did when it set the
						// adapter, so position indexes the list that was shown.
						if ("公共教学楼A座".equals(tvPinner01.getText()) || "公共教学楼B座".equals(tvPinner01.getText()) ) {
							tvPinner02.setText(gjlABRoom.get(position));
						}else {
							tvPinner02.setText(gjlCDERoom.get(position));
						}
					}
				}else if (SEARCHCLASS == 1) {
					if (grade == 1) {
						// A new college clears majorName and refills it with that college's
						// majors, then shows the first major and its first class.
						mMap = map.get(collectName.get(position));
						set = mMap.keySet();						
						majorName.removeAll(majorName);
						majorName.addAll(set);
						className = mMap.get(majorName.get(0));
						tvPinner01.setText(collectName.get(position));
						tvPinner02.setText(majorName.get(0));
						tvPinner03.setText(className.get(0));
					}else if (grade == 2) {
						// mMap still holds the current college's majors, so the tapped major's
						// classes come from the right college.
						className =  mMap.get(majorName.get(position));
						tvPinner02.setText(majorName.get(position));
						tvPinner03.setText(className.get(0));
					}else if (grade == 3) {
						tvPinner03.setText(className.get(position));
					}
				}
				// The list closes after every pick.
				viewList.setVisibility(View.GONE);
			}
		});
		vPinner01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// grade is set before the list opens so the next list tap updates this selector.
				grade = 1;
				if (SEARCHCLASS == 0) {
					vList.setAdapter(new ArrayAdapter<String>(SearchCourseActivity.this, R.layout.item_freeclassroom_pinner, gjl));
				}else if (SEARCHCLASS == 1) {
					vList.setAdapter(new ArrayAdapter<String>(SearchCourseActivity.this, R.layout.item_freeclassroom_pinner, collectName));
				}
				viewList.setVisibility(View.VISIBLE);
			}
		});
		vPinner02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				grade = 2;
				if (SEARCHCLASS == 0) {
					if ("公共教学楼A座".equals(tvPinner01.getText()) || "公共教学楼B座".equals(tvPinner01.getText()) ) {
						vList.setAdapter(new ArrayAdapter<String>(SearchCourseActivity.this, R.layout.item_freeclassroom_pinner, gjlABRoom));
					}else {
						vList.setAdapter(new ArrayAdapter<String>(SearchCourseActivity.this, R.layout.item_freeclassroom_pinner, gjlCDERoom));
					}
				}else {
					vList.setAdapter(new ArrayAdapter<String>(SearchCourseActivity.this, R.layout.item_freeclassroom_pinner, majorName));
				}
				viewList.setVisibility(View.VISIBLE);
			}
		});
		vPinner03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				grade = 3;
				// This selector is visible only in class mode, so it always lists the classes of
				// the chosen major.
				vList.setAdapter(new ArrayAdapter<String>(SearchCourseActivity.this, R.layout.item_freeclassroom_pinner, className));
				viewList.setVisibility(View.VISIBLE);
			}
		});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Session tracking is paired with the call in onPause.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    // Logs a "SearchCourse" event each time the screen leaves the foreground.
	    MobclickAgent.onEvent(getApplicationContext(), "SearchCourse");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Back while the list is open only hides the list and returns true, so the activity stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& viewList.getVisibility() == View.VISIBLE) {
			viewList.setVisibility(View.GONE);
			consumed = true;
		} else
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}
}
