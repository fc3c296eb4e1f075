/*
 * Lists campus departments for phone lookup and keeps a saved list of favourite numbers.
 * mDepartments and mDepartmentId are parallel arrays. Tapping a row uses its position to take the
 * name, with its one-letter prefix removed, and the matching id, and opens SchoolNumberActivity
 * with both. Saved numbers are read through TelNumberUtil into the static collection when the
 * screen is built. They are shown in a second list that the header view opens and closes, and are
 * written back in onDestroy.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.adapter.SchoolNumberCallingListAdapter;
import com.fendavex.ecampus.adapter.SchoolNumberListAdapter;
import com.fendavex.ecampus.model.HashBean;
import com.fendavex.ecampus.utils.TelNumberUtil;
import com.fendavex.ecampus.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询校园电话
 */
public class SearchSchoolNumActivity extends Activity {
	private View tvTelcollection;
	private Button back;
	private SideBar indexBar;
	private ListView numberList, lv_telcollection;
	private ImageView img;
	private SchoolNumberListAdapter myAdapter;
	private TextView title;

	private List<HashBean> listTelCollection;
	/**
	 * Public and static, so other classes can read and change them, and they keep their value
	 * across instances of this activity; onDestroy saves whatever collection holds at that moment.
	 */
	public static SchoolNumberCallingListAdapter adapterTelCollection;
	public static List<HashBean> collection;

	/**
	 * Each entry starts with one lowercase letter before the department name, and that letter is
	 * stripped before the name is passed on. The order must match mDepartmentId entry for entry.
	 */
	private static final String[] mDepartments = { "b保卫(部)处", "b博物馆", "c财务处(会计服务中心)",
			"d党校(机关党委)", "d党委组织部", "d党委宣传部", "d档案馆", "d党委统战部",
			"d顶岗支教指导中心（教师教育中心）", "f法政学院", "f分析测试中心", "g工会", "g公共管理学院、思想政治理论课教学部",
			"g国际合作处", "g国际文化交流学院", "h化学与材料科学学院", "j纪检委", "j继续教育与教师培训学院",
			"j计算机网络中心", "j教务处", "j教育学院", "k科技处", "l历史文化学院", "l旅游系", "m美术与设计学院",
			"r人事处", "r软件学院", "s商学院", "s社会科学处", "s审计处", "s生命科学学院", "s实验室与设备管理处",
			"s数学与信息科学学院", "t体育学院、公共体育教育部", "t图书馆", "t团委", "w外国语学院、大学外语教学部",
			"w文学学院", "w物理科学与信息工程学院", "x校医院", "x新闻传播学院", "x信息技术学院、计算机教学部",
			"x学生(部)处(武装部)", "x学校办公室", "y研究生院(学位办公室)", "y音乐学院", "z招生就业处",
			"z职业技术学院", "z资源与环境科学学院" };

	/**
	 * Same length as mDepartments (49). Index i gives the id for mDepartments[i]; for example,
	 * position 19, "j教务处", maps to id 10.
	 */
	private static final int[] mDepartmentId = { 21, 57, 18, 8, 2, 3, 56, 4,
			15, 32, 54, 6, 41, 16, 25, 44, 5, 24, 53, 10, 33, 11, 35, 50, 38,
			9, 51, 40, 12, 19, 45, 17, 42, 47, 55, 7, 36, 34, 43, 60, 39, 48,
			13, 1, 23, 37, 14, 49, 46 };

	private ArrayList<String> alldepartments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_search_schoolnum);
		alldepartments = new ArrayList<String>();
		// Copied in order, so adapter positions line up with the array indexes used in
		// onItemClick.
		for (int i = 0; i < mDepartments.length; i++) {
			alldepartments.add(mDepartments[i]);
		}

		findViews();
		setListener();
		setAdapter();
	}

	private void setAdapter() {
		myAdapter = new SchoolNumberListAdapter(SearchSchoolNumActivity.this,
				alldepartments);
		numberList.setAdapter(myAdapter);

		indexBar.setListView(numberList);
		
		// 查找已收藏的电话
		try {
			// An IOException or ClassNotFoundException is only printed, which leaves collection
			// with whatever the static field held before (null on first use). Any other exception
			// sets it to null explicitly.
			collection = TelNumberUtil.readTelNumber();
		} catch (IOException e) {			
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e) {
			collection = null;
		}
		// The adapter can therefore receive a null list.
		adapterTelCollection = new SchoolNumberCallingListAdapter(
				SearchSchoolNumActivity.this, collection);
		lv_telcollection.setAdapter(adapterTelCollection);
	
	}

	private void setListener() {

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lv_telcollection.setVisibility(View.GONE);
				imgRotate(false);
				// position indexes both arrays directly, which holds only while the adapter shows
				// alldepartments in its original order.
				String department = mDepartments[position].substring(1);
				int departmentId = mDepartmentId[position];

				Intent intent = new Intent(SearchSchoolNumActivity.this,
						SchoolNumberActivity.class);
				intent.putExtra("department", department);
				intent.putExtra("departmentId", departmentId);

				startActivity(intent);
			}

		});

		tvTelcollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter is refreshed before the list is shown, so the list reflects the
				// current contents of the shared collection.
				if (lv_telcollection.getVisibility() == View.GONE) {
					adapterTelCollection.notifyDataSetChanged();
					lv_telcollection.setVisibility(View.VISIBLE);
					imgRotate(true);
				} else {
					lv_telcollection.setVisibility(View.GONE);
					imgRotate(false);
				}

			}
		});
	}

	void findViews() {
		back = (Button) findViewById(R.id.btn_title_back);
		indexBar = (SideBar) findViewById(R.id.sideBar);
		numberList = (ListView) findViewById(R.id.searchschoolnumber_list);
		tvTelcollection = findViewById(R.id.tv_telcollection);
		lv_telcollection = (ListView) findViewById(R.id.lv_telcollection);
		title = (TextView) findViewById(R.id.tv_title_name);
		title.setText("校园常用电话");
		img = (ImageView) findViewById(R.id.img_search_schoolnum);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Besides ending the analytics session, each pause also logs a "searchSchoolNum" event.
		MobclickAgent
				.onEvent(getApplicationContext(), "searchSchoolNum");
	}

	@Override
	protected void onDestroy() {
		try {
			// Saves collection even when it is null or failed to load; a write failure is only
			// printed.
			listTelCollection = collection;
			TelNumberUtil.writeTelNumber(listTelCollection);
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * true shows the upward arrow for an open list, false the downward arrow for a closed one.
	 */
	private void imgRotate(boolean changeimg) {
		if (changeimg) {
			img.setImageDrawable(getResources().getDrawable(
					R.drawable.turn_top_blue_arrow));
		} else {
			img.setImageDrawable(getResources().getDrawable(
					R.drawable.turn_bottom_blue_arrow));
		}
	}

}
