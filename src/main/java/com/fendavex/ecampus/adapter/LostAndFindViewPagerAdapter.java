/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page is attached to the container
 * when the pager instantiates it and removed when the pager destroys it. The view object itself
 * serves as the page key.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 失物招领的两页：失物列表和招领列表
 */
public class LostAndFindViewPagerAdapter extends PagerAdapter {
	private List<View> list;

	public LostAndFindViewPagerAdapter(Context context, List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = list.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
