/*
 * Backs a grid of free classrooms: the list size sets the cell count, and each cell shows the name
 * of the Troom at its position.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.model.Troom;
import com.fendavex.ecampus.ui.R;

import java.util.List;

/**
 * 空教室网格, 每格显示一个教室名
 */
public class FreeClassGVAdapter extends BaseAdapter {
	private Context context;
	private List<Troom> list;

	public FreeClassGVAdapter(Context context, List<Troom> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item layout's root must itself be a TextView for the cast below. A recycled cell
			// is reused as it is, and only its text changes.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_freeclass_gv, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
