/*
 * Feeds a ViewPager with seven prebuilt page views and makes each time-slot area on a page open a
 * list of that page's courses that start in the slot. instantiateItem takes the page view and its
 * course list by the same position from list and allCourseList, so both need at least seven
 * entries. Every click refills the one shared courses list, hands it to CoursesUtils.cs and starts
 * CoursesListActivity.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.ui.CoursesListActivity;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.utils.CoursesUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowCourseViewPagerAdapter extends PagerAdapter {
	private List<View> list;
	private Context context;
	private List<List<Tcourse>> allCourseList;
	/**
	 * courses is a single list reused by every click handler. CoursesUtils.cs receives this same
	 * object, so the next click clears and refills what the previously opened list pointed to.
	 */
	private List<Tcourse> tCourseList,courses = new ArrayList<Tcourse>();
	
	public ShowCourseViewPagerAdapter(Context context, List<View> list,
			List<List<Tcourse>> allCourseList) {
		this.list = list;
		this.context = context;
		this.allCourseList = allCourseList;
	}

	// 要滑动的数目
	@Override
	public int getCount() {
		// Fixed at seven, whatever the sizes of list and allCourseList.
		return 7;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, as returned by instantiateItem, so an identity
		// comparison is enough.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Listeners are set again each time a page is instantiated. setOnClickListener replaces
		// the earlier one, and each listener captures this page's position.
		View v = list.get(position);
		((ViewPager) container).addView(v, 0);
		v.findViewById(R.id.ll_showcourse_viewpager_item_01_02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// removeAll with itself empties the shared list before filtering, so courses from
				// the previous click do not remain.
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					// Filters by start period only. For example, a course from period 1 to 2
					// matches, but one starting at period 2 does not.
					if (c.getCourseBegin() == 1) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		v.findViewById(R.id.ll_showcourse_viewpager_item_03_05).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 3) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		// This area filters on start period 3 like the 03_05 area, so both open the same courses.
		v.findViewById(R.id.ll_showcourse_viewpager_item_03_04).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 3) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		v.findViewById(R.id.ll_showcourse_viewpager_item_06_08).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 6) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		// Shares the start-period-6 filter with the 06_08 area.
		v.findViewById(R.id.ll_showcourse_viewpager_item_06_07).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 6) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		v.findViewById(R.id.ll_showcourse_viewpager_item_09_10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 9) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		v.findViewById(R.id.ll_showcourse_viewpager_item_11_13).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 11) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		// Shares the start-period-11 filter with the 11_13 area.
		v.findViewById(R.id.ll_showcourse_viewpager_item_11_12).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				courses.removeAll(courses);
				tCourseList = allCourseList.get(position);
				for (Tcourse c : tCourseList) {
					if (c.getCourseBegin() == 11) {
						courses.add(c);
					}
				}
				toCoursesList(courses);
			}
		});
		return list.get(position);
	}

	/**
	 * Removes the view kept in list at this position, which is the same view instantiateItem
	 * added.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(list.get(position));
	}
	
	private void toCoursesList(List<Tcourse> cs){
		// The courses travel through the static CoursesUtils.cs field rather than as Intent
		// extras, and the field is assigned before startActivity.
		CoursesUtils.cs = cs;
		Intent in = new Intent(context,CoursesListActivity.class);
		context.startActivity(in);
	}
	
}
