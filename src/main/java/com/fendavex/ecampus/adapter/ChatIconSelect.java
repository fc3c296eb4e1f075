/*
 * Feeds a grid of chat avatars from an array of drawable resource ids. There is one cell per id,
 * and each cell shows the image for the id at its position.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fendavex.ecampus.ui.R;

/**
 * 聊天头像选择适配器，每格一个头像
 */
public class ChatIconSelect extends BaseAdapter {
	private Context context;
	private int[] arrayIcon;

	public ChatIconSelect(Context context, int[] arrayIcon) {
		this.context = context;
		this.arrayIcon = arrayIcon;
	}

	@Override
	public int getCount() {
		return arrayIcon.length;
	}

	@Override
	public Object getItem(int position) {
		return arrayIcon[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item layout's root must be an ImageView because of the cast below. A recycled
			// view skips inflation, and only its image is replaced.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chat_icon_select, parent, false);
		}
		((ImageView) convertView).setImageResource(arrayIcon[position]);
		return convertView;
	}
}
