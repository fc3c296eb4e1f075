/*
 * Lets the user enter an exam countdown by hand: a name, an optional address and an end date
 * chosen in a DatePickerDialog that opens on today's date. The picked date is shown as text and
 * parsed into date at local midnight. Pressing OK checks that the name is not blank and that a
 * date was picked, and rejects days before today. It then saves a new TimerModel to "ecampus.db",
 * appends it to TimerActivity's shared list and closes the screen.
 */
package com.fendavex.ecampus.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.TimerModel;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalDb;

@SuppressLint("SimpleDateFormat")
public class TimerByOneSelf extends Activity {

	/**
	 * Read only to set the dialog's starting year, month and day.
	 */
	Calendar calendar = Calendar.getInstance();
	DatePickerDialog dateDialog;
	TextView tvTime;
	Button btnOK;
	EditText etName;
	EditText etAddress;
	/**
	 * Stays null until a date is picked, which the OK check relies on.
	 */
	Date date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer_oneself);
		initDialog();
		findViews();
		setListener();
	}

	private void initDialog() {
		OnDateSetListener dateListener = new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker datePicker, int year,
					int month, int dayOfMonth) {
				// DatePicker months start at 0, so 1 is added before showing and parsing.
				int m = month + 1;
				tvTime.setText(year + "年" + m + "月" + dayOfMonth + "日");
				DateFormat df = null;
				try {
					df = new SimpleDateFormat("yyyy-MM-dd");
					// Parsing accepts single-digit month and day values; if parsing fails, date
					// keeps its earlier value.
					date = df.parse(year + "-" + m + "-" + dayOfMonth);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		};

		dateDialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	private void setListener() {
		tvTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialog.show();
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = etName.getText().toString();
				if ("".equals(name.trim()) || date == null) {
					Toast.makeText(TimerByOneSelf.this, "'考试名称'或'考试时间'不能为空!",
							Toast.LENGTH_SHORT).show();
				} else {
					Date curDate = new Date(System.currentTimeMillis());
					// The picked day is at midnight and the division truncates, so today gives 0,
					// for example 15 hours at 15:00. Yesterday at 15:00 gives 39 hours, which is 1
					// and is rejected; later days give negative values.
					long day = (curDate.getTime() - date.getTime()) / 1000
							/ 60 / 60 / 24;

					if (day <= 0) {
						TimerModel tm = new TimerModel();
						tm.setTimerName(name.trim());
						tm.setEndDate(date);
						tm.setAddress(etAddress.getText().toString().trim());
						// Adding to the shared list lets TimerActivity's onResume redraw show the
						// new timer, and the row is also saved at once.
						TimerActivity.timerList.add(tm);
						FinalDb db = FinalDb.create(TimerByOneSelf.this, "ecampus.db");
						db.save(tm);
						finish();
					} else {
						Toast.makeText(TimerByOneSelf.this, "'考试时间'错误!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

	private void findViews() {
		etName = (EditText) findViewById(R.id.et_add_timer_oneself_name);
		etAddress = (EditText) findViewById(R.id.et_add_timer_oneself_address);
		tvTime = (TextView) findViewById(R.id.tv_add_timer_oneself_timer);
		btnOK = (Button) findViewById(R.id.btn_add_timer_oneself_ok);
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
}
