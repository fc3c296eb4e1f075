/*
 * Shows a grid of album images and lets the user tick a limited number of them. getView binds each
 * cell, and the cell's click listener toggles the ImageItem's isSelected flag, updates the map of
 * chosen paths, redraws the grid and reports the new count through TextCallback. The limit is
 * recomputed on every tap from AddLostAndFound.listUrlNum.
 */
package com.fendavex.ecampus.util.album;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.fendavex.ecampus.ui.AddLostAndFound;
import com.fendavex.ecampus.ui.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 相册图片网格，点击选中或取消，最多选 3 - AddLostAndFound.listUrlNum 张.
 */
public class ImageGridAdapter extends BaseAdapter {
	private Activity act;
	private List<ImageItem> dataList;
	private FinalBitmap fb;
	private TextCallback textcallback = null;
	/**
	 * 已选图片：路径 -> 路径.
	 */
	public Map<String, String> map = new LinkedHashMap<String, String>();

	public static interface TextCallback {
		public void onListen(int count);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public ImageGridAdapter(Activity act, List<ImageItem> list) {
		this.act = act;
		dataList = list;
		fb = FinalBitmap.create(act);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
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
			convertView = LayoutInflater.from(act).inflate(R.layout.item_imagegrid, parent, false);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv_item_imagegrid);
			vh.vSelected = convertView.findViewById(R.id.v_selected_item_imagegrid);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final ImageItem item = dataList.get(position);
		// Uses the thumbnail when the media store has one, and otherwise loads the full image
		// path.
		fb.display(vh.iv, item.thumbnailPath != null ? item.thumbnailPath : item.imagePath);
		// The selection lives on the ImageItem, not on the recycled view, so a reused cell shows
		// the state of the item it now holds.
		vh.vSelected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, with listUrlNum at 1 the limit is 2, so a tap on a third unselected
				// image only shows the toast. At 3 or more, every new pick is refused. Deselecting
				// is always allowed.
				int max = 3 - AddLostAndFound.listUrlNum;
				if (item.isSelected) {
					item.isSelected = false;
					map.remove(item.imagePath);
				} else if (map.size() < max) {
					item.isSelected = true;
					map.put(item.imagePath, item.imagePath);
				} else {
					Toast.makeText(act, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				notifyDataSetChanged();
				if (textcallback != null) {
					textcallback.onListen(map.size());
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		View vSelected;
	}
}
