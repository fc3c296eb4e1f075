/*
 * Shows the exam countdown list. onCreate loads every TimerModel row from the "ecampus.db" FinalDb
 * into the static timerList, which TimerAdapter renders and which TimerByOneSelf appends to. Each
 * row shows the end date, name, optional address and days left, in a colour taken in rotation and
 * remembered in colorList by position. A row's cancel button stores its position in tmId and opens
 * the shared dialog, whose delete button removes that entry from the table, timerList and
 * colorList. Adding or deleting sets isNeedSaved, and onDestroy then replaces the whole table with
 * timerList's contents.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fendavex.ecampus.model.TimerModel;
import com.fendavex.ecampus.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Suppresses the lint warning for the SimpleDateFormat built without an explicit Locale in
 * getView.
 */
@SuppressLint("SimpleDateFormat")
public class TimerActivity extends Activity {

	Button btnBack;
	Button btnAdd;
	TextView tvTitle;
	ListView timerListView;
	TimerAdapter timeAdapter;
	Dialog dialog;
	/**
	 * Shared with TimerByOneSelf, which appends new timers here; initDB replaces the reference
	 * with a fresh list on each onCreate.
	 */
	public static List<TimerModel> timerList = new ArrayList<TimerModel>();
	/**
	 * Colour index per list position, parallel to timerList: 0 orange, 1 blue, 2 green.
	 */
	List<Integer> colorList = new ArrayList<Integer>();
	/**
	 * Colour for the next position not yet in colorList, cycling 0, 1, 2, 0.
	 */
	int colorCode = 0;
	/**
	 * Position of the row awaiting deletion, set by that row's cancel button just before the
	 * dialog is shown.
	 */
	int tmId;
	FinalDb db;
	/**
	 * Set when the user adds or deletes, so onDestroy rewrites the table only after a change.
	 */
	private boolean isNeedSaved = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		// Order matters: the adapter reads timerList and the listeners use the view fields, so the
		// data and the views must exist first.
		initDB();
		findViews();
		setAdapter();
		setListener();
	}
	
	private void initDB() {
		db = FinalDb.create(this, "ecampus.db");
		timerList = db.findAll(TimerModel.class);
	}
	
	private void setListener() {
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnAdd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before leaving, so the table is rewritten from timerList when this screen is
				// destroyed.
				isNeedSaved = true;
				Intent in = new Intent(getApplicationContext(), AddTimerActivity.class);
				startActivity(in);
			}
		});
		
	}
	private void setAdapter() {
		timeAdapter = new TimerAdapter();
		timerListView.setAdapter(timeAdapter);	
	}

	private void findViews() {
		btnBack = (Button) findViewById(R.id.btn_timer_title_back);
		btnAdd = (Button) findViewById(R.id.btn_timer_add);
		tvTitle = (TextView) findViewById(R.id.tv_timer_title_name);
		tvTitle.setText("考试倒计时");
		timerListView = (ListView) findViewById(R.id.lv_timer);
		
		// One dialog is built here and reused for every row; tmId tells it which entry to delete.
		dialog = new Dialog(this, R.style.dialog_style);
		dialog.setContentView(R.layout.dialog_remove_timer);
		dialog.setCanceledOnTouchOutside(false);
		
		Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_timer_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		Button btnOK = (Button) dialog.findViewById(R.id.btn_dialog_timer_delete);
		btnOK.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isNeedSaved = true;
				// tmId is an int, so List.remove(int) removes by index. On colorList an Integer
				// argument would remove by value instead. The row leaves the table at once, in
				// case the process ends before onDestroy rewrites the table.
				db.delete(timerList.get(tmId));
				timerList.remove(tmId);
				colorList.remove(tmId);
				// Redraws the rows; getView reads colours for the remaining rows from the
				// shortened colorList.
				timeAdapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		
	}

	
	@Override
	public void onResume() {
		// Another screen may have appended to the static timerList while this one was hidden, so
		// the list is redrawn on return.
		timeAdapter.notifyDataSetChanged();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		// Records a "Timer" analytics event each time the screen is paused.
		MobclickAgent.onEvent(getApplicationContext(), "Timer");
	}
	
	public class TimerAdapter extends BaseAdapter {
		/**
		 * One holder field, reassigned on every getView call to the holder of the view being
		 * bound.
		 */
		ViewHolder viewHolder;
		int orange;
		int blue;
		int green;
		int orangeBack;
		int blueBack;
		int greenBack;
		public TimerAdapter() {
			// Colours are resolved once here instead of on every row bind.
			Resources r = getResources();
			orange = r.getColor(R.color.orange_01);
			blue = r.getColor(R.color.blue_01);
			green = r.getColor(R.color.green_01);
			orangeBack = r.getColor(R.color.orange_02);
			blueBack = r.getColor(R.color.blue_03);
			greenBack = r.getColor(R.color.green_03);
		}

		@Override
		public int getCount() {
			return timerList.size();
		}

		@Override
		public Object getItem(int position) {
			return timerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(TimerActivity.this).inflate(R.layout.item_timer_list, null);
				viewHolder.vFrame = convertView.findViewById(R.id.v_timer_frame);
				viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_timer_endtime);
				viewHolder.tvTimerName = (TextView) convertView.findViewById(R.id.tv_timer_name);
				viewHolder.circle = convertView.findViewById(R.id.v_timer_time);
				viewHolder.tvTimerDay = (TextView) convertView.findViewById(R.id.tv_timer_time_day);
				viewHolder.btnCancel = (ImageView) convertView.findViewById(R.id.btn_timer_cancel);
				viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_timer_address);
				viewHolder.ivAddress = (ImageView) convertView.findViewById(R.id.iv_timer_address);
				viewHolder.vAddress = convertView.findViewById(R.id.ll_timer_address);
				convertView.setTag(viewHolder);
			} else {
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			TimerModel tm = timerList.get(position);
			
			Date date = tm.getEndDate();
			// Month and day are two digits, followed by the Chinese year, month and day
			// characters.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			String strDate = format.format(date);
			viewHolder.tvEndTime.setText("距离 " + strDate);
			viewHolder.tvTimerName.setText(tm.getTimerName());
			viewHolder.tvAddress.setText(tm.getAddress());
			Date curDate = new Date(System.currentTimeMillis());
			int day = 0;
			// Days left are rounded up to the next whole day and are 0 once the end has passed.
			// Example: an end 36 hours ahead gives 129600000 ms, integer division by 86400000
			// gives 1, plus 1 makes 2.
			if(date.getTime() > curDate.getTime()) {
				if(date.getTime() > curDate.getTime()) {
					day = (int) ((date.getTime() - curDate.getTime()) / 1000 / 60 /60 /24 )+ 1;
				}else {
					day = 0;
				}
			}

			// Items shown for the first time get the next colour in rotation; the choice is kept per position
			if(position > (colorList.size() - 1)) {
				if(colorCode == 0) {
					viewHolder.circle.setBackgroundResource(R.drawable.img_timer_circle_01);
					viewHolder.tvTimerName.setTextColor(orange);
					viewHolder.tvTimerDay.setText(AppUtils.getOrangeStringForTimer(TimerActivity.this, day + ""));
					viewHolder.vFrame.setBackgroundColor(orangeBack);

					viewHolder.btnCancel.setImageResource(R.drawable.btn_timer_orange_cancel_selector);
					viewHolder.ivAddress.setImageResource(R.drawable.img_timer_orange_address);
					colorList.add(0);
					colorCode = 1;
				}else if(colorCode == 1) {
					viewHolder.circle.setBackgroundResource(R.drawable.img_timer_circle_02);
					viewHolder.tvTimerName.setTextColor(blue);
					viewHolder.tvTimerDay.setText(AppUtils.getBlueStringForTimer(TimerActivity.this, day + ""));
					viewHolder.vFrame.setBackgroundColor(blueBack);
					viewHolder.btnCancel.setImageResource(R.drawable.btn_timer_blue_cancel_selector);
					viewHolder.ivAddress.setImageResource(R.drawable.img_timer_blue_address);
					colorList.add(1);
					colorCode = 2;
				}else {
					viewHolder.circle.setBackgroundResource(R.drawable.img_timer_circle_03);
					viewHolder.tvTimerName.setTextColor(green);
					viewHolder.tvTimerDay.setText(AppUtils.getGreenStringForTimer(TimerActivity.this, day + ""));
					viewHolder.vFrame.setBackgroundColor(greenBack);
					viewHolder.btnCancel.setImageResource(R.drawable.btn_timer_green_cancel_selector);
					viewHolder.ivAddress.setImageResource(R.drawable.img_timer_green_address);
					colorList.add(2);
					colorCode = 0;
				}
			}else {
				if(colorList.get(position) == 0) {
					viewHolder.circle.setBackgroundResource(R.drawable.img_timer_circle_01);
					viewHolder.tvTimerName.setTextColor(orange);
					viewHolder.tvTimerDay.setText(AppUtils.getOrangeStringForTimer(TimerActivity.this, day + ""));
					viewHolder.vFrame.setBackgroundColor(orangeBack);
					viewHolder.btnCancel.setImageResource(R.drawable.btn_timer_orange_cancel_selector);
					viewHolder.ivAddress.setImageResource(R.drawable.img_timer_orange_address);
				}else if(colorList.get(position) == 1) {
					viewHolder.circle.setBackgroundResource(R.drawable.img_timer_circle_02);
					viewHolder.tvTimerName.setTextColor(blue);
					viewHolder.tvTimerDay.setText(AppUtils.getBlueStringForTimer(TimerActivity.this, day + ""));
					viewHolder.vFrame.setBackgroundColor(blueBack);
					viewHolder.btnCancel.setImageResource(R.drawable.btn_timer_blue_cancel_selector);
					viewHolder.ivAddress.setImageResource(R.drawable.img_timer_blue_address);
				}else {
					viewHolder.circle.setBackgroundResource(R.drawable.img_timer_circle_03);
					viewHolder.tvTimerName.setTextColor(green);
					viewHolder.tvTimerDay.setText(AppUtils.getGreenStringForTimer(TimerActivity.this, day + ""));
					viewHolder.vFrame.setBackgroundColor(greenBack);
					viewHolder.btnCancel.setImageResource(R.drawable.btn_timer_green_cancel_selector);
					viewHolder.ivAddress.setImageResource(R.drawable.img_timer_green_address);
				}
			}
			// "".equals(...) does not throw on null, so both an empty and a missing address hide
			// the address row.
			if("".equals(tm.getAddress()) || tm.getAddress() == null) {
				viewHolder.vAddress.setVisibility(View.GONE);
			}else {
				viewHolder.vAddress.setVisibility(View.VISIBLE);
			}
			// Set on every bind because a recycled row may now show another position; the listener
			// captures this call's final position.
			viewHolder.btnCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tmId = position;
					dialog.show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tvEndTime;
			TextView tvTimerName;
			TextView tvTimerDay;
			TextView tvAddress;
			ImageView btnCancel;
			ImageView ivAddress;
			View circle;
			View vFrame;
			View vAddress;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// deleteAll runs before the saves, so rows that TimerByOneSelf already saved are not
		// stored twice, and the table ends up holding exactly timerList in list order.
		if(isNeedSaved) {
			db.deleteAll(TimerModel.class);
			if(!timerList.isEmpty()) {
				for(int i=0; i<timerList.size(); i++) {
					db.save(timerList.get(i));
				}
			}
		}
		
	}
}
