/*
 * Lists school phone entries held as string maps under the keys "部门名字", "电话号码", "depart" and
 * "check", with a call icon and a collect box on each row. The box's state comes from "check". A
 * click writes the new state back to the map and keeps SearchSchoolNumActivity.collection in step,
 * either removing the HashBean whose department, number and depart all match or adding a new one.
 * Removal also refreshes the activity's adapterTelCollection list; adding does not.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavex.ecampus.model.HashBean;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.SchoolNumberDialog;
import com.fendavex.ecampus.ui.SearchSchoolNumActivity;

import java.util.HashMap;
import java.util.List;

public class SchoolNumberCollectionListAdapterextends extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 显示的公用电话号码列表
	 */
	private List<HashMap<String, String>> list;
	private ViewHolder viewHolder;
	private boolean isDel = false;

	public SchoolNumberCollectionListAdapterextends(Context context,
			List<HashMap<String, String>> list) {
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
		viewHolder.tvDepartment.setText(list.get(position).get("部门名字"));
		viewHolder.tvTel.setText(list.get(position).get("电话号码"));	

		// Only the exact string "true" checks the box; both branches set the state because a
		// recycled row keeps the previous row's check.
		if(("true").equals(list.get(position).get("check")))
			viewHolder.cbCollect.setChecked(true);
		else
			viewHolder.cbCollect.setChecked(false);

		viewHolder.ivCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String number =  list.get(position).get("电话号码");
				Intent intent = new Intent(context, SchoolNumberDialog.class);
				intent.putExtra("number", number);
				context.startActivity(intent);
			}
		});
		
		// This is a click listener, not a check-change one, so the setChecked calls above never
		// run it; by the time onClick runs, the box already shows its new state.
		viewHolder.cbCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isDel){
					isDel = true;
					CheckBox cb = (CheckBox) v;
					if(!cb.isChecked()){
						/**
						 * 反过来找校园专用电话列表
						 * 这里要修改全局变量Collection中的收藏 同时 要修改列表中的状态
						 * 这个列表的List中的项是HashMap<string,string>
						 */
						list.get(position).put("check", "false");
						//遍历收藏集合, 找到部门、电话、校区都相同的一项删除
						for(HashBean hb : SearchSchoolNumActivity.collection)
							if(hb.getDepartment().equals(list.get(position).get("部门名字"))
									&& hb.getTelphone().equals(list.get(position).get("电话号码"))
									&& hb.getDepart().equals(list.get(position).get("depart"))){
								// Only the first match is removed; the loop stops right after
								// removing so the for-each does not keep iterating the collection
								// it just changed.
								SearchSchoolNumActivity.collection.remove(hb);
								SearchSchoolNumActivity.adapterTelCollection.notifyDataSetChanged();
								break;
							}
					}else{
						//修改列表的状态
						list.get(position).put("check", "true");
						//new一个HashBean 添加到收藏集合中
						HashBean hb = new HashBean(list.get(position).get("部门名字"), list.get(position).get("电话号码"), list.get(position).get("depart"));
						SearchSchoolNumActivity.collection.add(hb);
					}				
					isDel = false;
				}
			}
		});

		return convertView;
	}
	
	class ViewHolder {

		TextView tvDepartment, tvTel;
		ImageView ivCall;
		CheckBox cbCollect;
	}
}
