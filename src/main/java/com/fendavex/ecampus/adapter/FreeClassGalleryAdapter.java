/*
 * Drives a strip of text labels in which at most one position is highlighted. The caller passes
 * the label array once and later calls setSelectItem. That call stores the position and runs
 * notifyDataSetChanged, so every visible label is redrawn with the matching colors.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.ui.R;

/**
 * 选择星期和节次的 Gallery, 选中项高亮
 */
public class FreeClassGalleryAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	/**
	 * Starts at 0, so the first label is highlighted until setSelectItem is called. A value
	 * outside 0 to length minus 1 highlights no label.
	 */
	private int selectItem;

	public FreeClassGalleryAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * 高亮选中的一项
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	/**
	 * FreeClassroomActivity compares this id with the day index, so it is the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_freeclass_gallery, parent, false);
		}
		TextView tv = (TextView) convertView;
		tv.setText(items[position]);
		if (position == selectItem) {
			tv.setBackgroundColor(context.getResources().getColor(R.color.blue_text));
			tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			// Both colors are reset here because a recycled view may still carry the highlight
			// from the position it showed before.
			tv.setBackgroundColor(context.getResources().getColor(R.color.freeclass_normal_bg));
			tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}
}
