/*
 * Lists the phone numbers of one department read from the local ecampus.db and marks the ones
 * already in the shared collection. The Intent supplies the department name, used as title, and
 * departmentId, used to query Schooltel rows. setDatas builds one map per number, and setAdapter
 * then adds a check flag by matching against SearchSchoolNumActivity.collection, so it must run
 * after setDatas. onDestroy writes that collection out through TelNumberUtil.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.R;
import com.fendavex.ecampus.adapter.SchoolNumberCollectionListAdapterextends;
import com.fendavex.ecampus.model.HashBean;
import com.fendavex.ecampus.model.Schooltel;
import com.fendavex.ecampus.utils.TelNumberUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class SchoolNumberActivity extends Activity {
	
	private SchoolNumberCollectionListAdapterextends adapterTelCollection;
	private List<HashBean> collectionlist;
	private TextView title;
	private String data;
	private int departmentId;
	private Button button;
	private ListView listView = null;
	private ArrayList<HashMap<String, String>> listItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_number);
		
		Bundle bundle = getIntent().getExtras();
		data = bundle.getString("department");
		departmentId = bundle.getInt("departmentId");
		findViews();
		setListener();
		setDatas();
		setAdapter();
		MobclickAgent.onEvent(this.getApplicationContext(), "SchoolNumber");
	}

	private void setDatas() {
		title.setText(data);
		FinalDb db = FinalDb.create(this, "ecampus.db");
		List<Schooltel> listNumber = db.findAllByWhere(Schooltel.class, "departmentid=" + departmentId);
		
		listItem = new ArrayList<HashMap<String,String>>();
		for (int i = 0; i < listNumber.size(); i++) {
			String name =  listNumber.get(i).getName();
			// Drops everything from the first "(" on, so "Office(North)" becomes "Office"; names
			// without one are kept whole.
			int index = name.indexOf("(");
			if (index != -1) {
				name = name.substring(0, index);
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("部门名字", name);
			// Stored numbers get the 0311- prefix, and the collection match in setAdapter compares
			// against this prefixed form.
			map.put("电话号码", "0311-" + listNumber.get(i).getTelnumber());
			map.put("depart", data);
			listItem.add(map);
		}
	}

	private void setAdapter() {
		// check is the string "true" only when a collected entry has the same prefixed number and
		// the same shortened name; otherwise it stays "false".
		for (HashMap<String,String> hashmap : listItem) {
			hashmap.put("check", "false");
			for (HashBean hashm : SearchSchoolNumActivity.collection) {
				if (hashmap.get("电话号码").equals(hashm.getTelphone())
						&& hashmap.get("部门名字").equals(hashm.getDepartment())) {
					hashmap.put("check", "true");
				}
			}
		}
		
		adapterTelCollection = new SchoolNumberCollectionListAdapterextends(this, listItem);
		listView.setAdapter(adapterTelCollection);
		
	}

	private void findViews() {
		button = (Button) findViewById(R.id.btn_title_back);
		listView = (ListView) findViewById(R.id.ListView0100);
		title = (TextView) findViewById(R.id.tv_title_name);
	}

	private void setListener() {
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Writes the shared collection as it stands when the screen closes; an IOException is
			// only printed, and super.onDestroy still runs.
			collectionlist = SearchSchoolNumActivity.collection;
			TelNumberUtil.writeTelNumber(collectionlist);
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
