/*
 * Renders Contribution items as rows showing a title and a formatted release time. Each row keeps
 * its two text views in a ViewHolder tag, so lookups happen only on inflation. One date formatter
 * is shared by every row.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendavex.ecampus.model.Contribution;
import com.fendavex.ecampus.ui.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 新闻列表适配器，每行显示标题和发布时间
 */
public class NewsListAdapter extends BaseAdapter {
	private Context context;
	private List<Contribution> list;
	/**
	 * Formats as four-digit year, month and day, then hours and minutes on a 24-hour clock, in the
	 * device's default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public NewsListAdapter(Context context, List<Contribution> list) {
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_news_list, null);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_news);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time_item_news);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Contribution c = list.get(position);
		vh.tvTitle.setText(c.getTitle());
		// The release time must be present here, because the formatter cannot format a null date.
		vh.tvTime.setText(sdf.format(c.getReleasetime()));
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvTime;
	}
}
