/*
 * Shows the book search history, one row per map of search type and search text, and replays a
 * search when a row is tapped. Rows reuse a ViewHolder kept in the view's tag. A tap sends both
 * raw values to LibrarySearchResultActivity and then finishes the hosting screen.
 */
package com.fendavex.ecampus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.ui.LibrarySearchResultActivity;
import com.fendavex.ecampus.ui.R;

import java.util.HashMap;
import java.util.List;

/**
 * 图书搜索历史记录的适配器，每项含strSearchType和strText，点击一项重新搜索
 */
public class LibrarySearchBookLiShiJiluAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> list;
	private ViewHolder viewHolder;

	class ViewHolder {
		TextView tvType;
		TextView tvText;
	}

	public LibrarySearchBookLiShiJiluAdapter(Context context,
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
					R.layout.item_library_search_lishi, null);
			viewHolder.tvType = (TextView) convertView
					.findViewById(R.id.tv_item_library_lishi_type);
			viewHolder.tvText = (TextView) convertView
					.findViewById(R.id.tv_item_library_lishi_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String type = list.get(position).get("strSearchType");
		// Maps the stored type to a label. "author" and "keyword" get their own labels; any other
		// value, including null from a missing key, falls back to the book-title label.
		if ("author".equals(type)) {
			viewHolder.tvType.setText("作者");
		} else if ("keyword".equals(type)) {
			viewHolder.tvType.setText("关键字");
		} else {
			viewHolder.tvType.setText("书名");
		}
		viewHolder.tvText.setText(list.get(position).get("strText"));
		// 与搜索按钮相同：打开搜索结果并关闭搜索页
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw type string is forwarded, not the label shown, so an unrecognized type
				// reaches the result screen unchanged.
				Intent in = new Intent(context, LibrarySearchResultActivity.class);
				in.putExtra("strSearchType", list.get(position).get("strSearchType"));
				in.putExtra("strText", list.get(position).get("strText"));
				// The constructor's context must be an Activity, because it is cast for the finish
				// call that follows. Any other context makes that cast throw.
				context.startActivity(in);
				((Activity) context).finish();
			}
		});
		return convertView;
	}
}
