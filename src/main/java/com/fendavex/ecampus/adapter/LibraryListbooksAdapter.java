/*
 * Lists one category's recommended books, showing each Tsearch's title and author, and opens the
 * details screen for a tapped row. Rows are recycled through a ViewHolder kept as the view's tag,
 * so findViewById runs only when a row is first inflated.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.model.Tsearch;
import com.fendavex.ecampus.ui.LibraryBookDetailsActivity;
import com.fendavex.ecampus.ui.R;

import java.util.List;

/**
 * 图书馆主界面某一分类的推荐图书列表适配器，点击一行打开该书详情
 */
public class LibraryListbooksAdapter extends BaseAdapter {
	private Context context;
	private List<Tsearch> list;
	private ViewHolder viewHolder;

	class ViewHolder {
		TextView tvBookName;
		TextView tvAuthor;
	}

	public LibraryListbooksAdapter(Context context, List<Tsearch> list) {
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
					R.layout.item_library_listbooks, null);
			viewHolder.tvBookName = (TextView) convertView
					.findViewById(R.id.tv_item_library_listbooks_name);
			viewHolder.tvAuthor = (TextView) convertView
					.findViewById(R.id.tv_item_library_listbooks_author);
			// The tag is how the else branch recovers the holder when the list hands back a
			// recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The texts and the click listener below are set on every call, not only on inflation. A
		// recycled row must show and open the book now at this position, and position is final so
		// the listener can capture it.
		viewHolder.tvBookName.setText(list.get(position).getBookName());
		viewHolder.tvAuthor.setText(list.get(position).getBookAuthor());
		// 与搜索结果相同，以MarcNo打开图书详情
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, LibraryBookDetailsActivity.class);
				in.putExtra("MarcNo", list.get(position).getMarc_no());
				context.startActivity(in);
			}
		});
		return convertView;
	}
}
