/*
 * Shows each holding copy of a book as a row of four texts: barcode, location, status and return
 * date, all read from the UniqueBook at that position. The four text views are found once when a
 * row is inflated and are stored as the view's tag for reuse.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.model.UniqueBook;
import com.fendavex.ecampus.ui.R;

import java.util.List;

/**
 * 图书详情页中每一本馆藏复本的适配器
 */
public class UniqueBookListViewAdapter extends BaseAdapter {
	private Context context;
	private List<UniqueBook> list;
	private ViewHolder viewHolder;

	class ViewHolder {
		TextView tvBarCode;
		TextView tvLocation;
		TextView tvStatus;
		TextView tvBackDate;
	}

	public UniqueBookListViewAdapter(Context context, List<UniqueBook> list) {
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
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_uniquebook, null);
			viewHolder.tvBarCode = (TextView) convertView
					.findViewById(R.id.tv_item_uniquebook_barcode);
			viewHolder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_item_uniquebook_location);
			viewHolder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_item_uniquebook_status);
			viewHolder.tvBackDate = (TextView) convertView
					.findViewById(R.id.tv_item_uniquebook_backdate);
			// Storing the holder as the tag lets a recycled row skip all four findViewById lookups
			// in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every call, so a recycled row never keeps text from the copy
		// it showed before.
		UniqueBook b = list.get(position);
		viewHolder.tvBarCode.setText(b.getBarCode());
		viewHolder.tvLocation.setText(b.getBookLocation());
		viewHolder.tvStatus.setText(b.getBookStatus());
		viewHolder.tvBackDate.setText(b.getBookBackDate());
		return convertView;
	}
}
