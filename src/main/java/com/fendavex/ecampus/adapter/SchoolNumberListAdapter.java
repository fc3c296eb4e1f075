/*
 * getView shows each entry without its first character, while the two index methods work only on
 * that character, uppercased. One scans for the first entry whose initial matches a section; the
 * other returns an entry's initial as its section number.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fendavex.ecampus.ui.R;

import java.util.List;

/**
 * 校园电话的部门列表, 一行一个部门。部门名的第一个字母是拼音首字母,
 * 不显示, 只作为SideBar的索引。
 */
public class SchoolNumberListAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context context;
	private List<String> list;

	public SchoolNumberListAdapter(Context context, List<String> list) {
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
			// Every entry needs at least one character, since substring(1) below drops the first.
			// An entry of exactly one character shows as empty text.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_school_number_department, parent, false);
		}
		((TextView) convertView).setText(list.get(position).substring(1));
		return convertView;
	}

	/**
	 * section 是字母本身(如'B'), 返回第一个以该字母开头的部门, 没有时返回-1
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			// The section int is compared with a char. For example, section 'B' (66) matches an
			// entry starting with "b" or "B", because the initial is uppercased first. The scan is
			// linear, so the earliest match wins.
			if (Character.toUpperCase(list.get(i).charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return Character.toUpperCase(list.get(position).charAt(0));
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
