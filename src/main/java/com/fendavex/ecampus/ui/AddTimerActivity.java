/*
 * Lists preset exam countdowns that the user can still add, and saves the one chosen. initTMList
 * builds fixed names and end dates, keeps only future ones, and drops any that isEqual matches in
 * TimerActivity.timerList. Tapping a row's add button saves it to the ecampus.db FinalDb store,
 * appends it to TimerActivity.timerList and removes it from this list. The other button opens
 * TimerByOneSelf.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.model.TimerModel;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

@SuppressLint("SimpleDateFormat")
public class AddTimerActivity extends Activity {

	
	Button btn;
	ListView lv;
	List<TimerModel> tmList = new ArrayList<TimerModel>();
	AddTimerAdapter addTimerAdapter;
	/**
	 * Parses the preset end dates. Each date parses to midnight at the start of that day.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_timer);
		
		// The list must be filled before findViews sets the adapter, so the first layout already
		// has rows.
		initTMList();
		
		findViews();
		
		setListener();
	}
	
	private void initTMList() {
		try {
			Date dNow = Calendar.getInstance().getTime();
			
			TimerModel tm_1 =new TimerModel();
			tm_1.setTimerName("2014年证券从业资格考试");
			Date date_1 = sdf.parse("2014-11-29");
			tm_1.setEndDate(date_1);
			
			TimerModel tm_2 =new TimerModel();
			tm_2.setTimerName("2014年日语等级考试");
			Date date_2 = sdf.parse("2014-12-07");
			tm_2.setEndDate(date_2);
			
			TimerModel tm_3 =new TimerModel();
			tm_3.setTimerName("大学英语四级考试");
			Date date_3 = sdf.parse("2014-12-20");
			tm_3.setEndDate(date_3);
			
			TimerModel tm_4 =new TimerModel();
			tm_4.setTimerName("大学英语六级考试");
			Date date_4 = sdf.parse("2014-12-20");
			tm_4.setEndDate(date_4);
			
			TimerModel tm_5 =new TimerModel();
			tm_5.setTimerName("研究生入学考试");
			Date date_5 = sdf.parse("2014-12-27");
			tm_5.setEndDate(date_5);
			
			// Date.compareTo returns 1 only when the end date is later than now. On the exam day
			// itself, now is past that midnight and the call gives -1, so the preset is left out.
			if(date_1.compareTo(dNow)==1){
				tmList.add(tm_1);
			}
			if(date_2.compareTo(dNow)==1){
				tmList.add(tm_2);
			}
			if(date_3.compareTo(dNow)==1){
				tmList.add(tm_3);
			}
			if(date_4.compareTo(dNow)==1){
				tmList.add(tm_4);
			}
			if(date_5.compareTo(dNow)==1){
				tmList.add(tm_5);
			}
			// Matches are collected first and removed after both loops finish. Removing from
			// tmList while iterating over it would throw ConcurrentModificationException.
			List<TimerModel> tmListDel = new ArrayList<TimerModel>();
			
			for(TimerModel tmUpload : TimerActivity.timerList){
				for(TimerModel tmSelf : tmList){
					if(tmSelf.isEqual(tmSelf, tmUpload)){
						tmListDel.add(tmSelf);
					}
				}
			}
			tmList.removeAll(tmListDel);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void setListener() {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(AddTimerActivity.this,TimerByOneSelf.class);
				// finish() does not stop this method, so the new screen still starts, and this one
				// leaves the back stack.
				finish();
				startActivity(in);
			}
		});
	}

	private void findViews() {
		btn = (Button) findViewById(R.id.btn_add_timer);
		lv = (ListView) findViewById(R.id.lv_add_timer);
		addTimerAdapter = new AddTimerAdapter();
		lv.setAdapter(addTimerAdapter);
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
	public class AddTimerAdapter extends BaseAdapter{
		ViewHolder viewHolder;
		/**
		 * This formatter shadows the outer one and shows dates in year, month and day form using
		 * Chinese characters.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

		@Override
		public int getCount() {
			return tmList.size();
		}

		@Override
		public Object getItem(int position) {
			return tmList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(AddTimerActivity.this).inflate(R.layout.item_add_timer, null);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_addtimer_name);
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_addtimer_time);
				viewHolder.btnAdd = (Button) convertView.findViewById(R.id.btn_add_timer_yes);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			TimerModel tm = tmList.get(position);
			viewHolder.tvName.setText(tm.getTimerName());
			Date date = tm.getEndDate();
			viewHolder.tvTime.setText(sdf.format(date));
			
			viewHolder.btnAdd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					FinalDb db=FinalDb.create(AddTimerActivity.this, "ecampus.db");
					// The same object is saved and shared with TimerActivity.timerList before it
					// leaves tmList. notifyDataSetChanged then rebinds the rows, so each button
					// picks up its shifted position.
					db.save(tmList.get(position));
					TimerActivity.timerList.add(tmList.get(position));
					tmList.remove(tmList.get(position));
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		class ViewHolder{
			Button btnAdd;
			TextView tvName,tvTime;
		}
	}


}
