/*
 * Lists saved school phone entries as HashBean rows showing "department(depart)" and the number,
 * each with a call icon and a checked collect box. Tapping the icon opens SchoolNumberDialog with
 * that row's number. Unchecking the box removes the entry at this row's index from
 * SearchSchoolNumActivity.collection and redraws the list. The isDel flag stops the handler from
 * acting again while it runs, including during the redraw it triggers.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavex.ecampus.model.HashBean;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.SchoolNumberDialog;
import com.fendavex.ecampus.ui.SearchSchoolNumActivity;

import java.util.List;

public class SchoolNumberCallingListAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 显示的公用电话号码列表
	 */
	private List<HashBean> list; 
	private ViewHolder viewHolder;
	/**
	 * True only while a check-change handler is running.
	 */
	private boolean isDel = false;

	public SchoolNumberCallingListAdapter(Context context,
			List<HashBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_school_number, null);

			viewHolder.tvDepartment = (TextView) convertView
					.findViewById(R.id.mview111);
			viewHolder.tvTel = (TextView) convertView
					.findViewById(R.id.mview222);
			viewHolder.ivCall = (ImageView) convertView
					.findViewById(R.id.iv_callingto);
			viewHolder.cbCollect = (CheckBox) convertView
					.findViewById(R.id.cb_collection);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Title is "department(depart)". A null department shows as "null".
		viewHolder.tvDepartment.setText(list.get(position).getDepartment() + "(" + list.get(position).getDepart() + ")");
		viewHolder.tvTel.setText(list.get(position).getTelphone());		
		// Every row is drawn checked, so unchecking is the only change the listener below acts on.
		viewHolder.cbCollect.setChecked(true);
		
		viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// 取本行的号码, viewHolder 字段只指向最后绑定的一行
				String number =  list.get(position).getTelphone();
				Intent intent = new Intent(context, SchoolNumberDialog.class);
				intent.putExtra("number", number);
				context.startActivity(intent);
			}
		});
		
		// The listener is replaced on each bind, so the position it captures belongs to the row
		// now shown.
		viewHolder.cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//这个disable 中的钩子 否则 在BaseAdapter中数据变化时 会触发这个函数
				if(!isDel){
					isDel = true;
					if(!isChecked){
						//删除Activity中的全局变量的收藏 根据删除的列表位置进行删除操作
						SearchSchoolNumActivity.collection.remove(position);
						notifyDataSetChanged();
					}
					isDel = false;
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views of one phone row, stored as the row's tag.
	 */
	class ViewHolder {

		TextView tvDepartment, tvTel;
		ImageView ivCall;
		CheckBox cbCollect;
	}
}
