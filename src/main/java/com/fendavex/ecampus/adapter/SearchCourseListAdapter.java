/*
 * Renders search-result courses as list rows and lets the single selected row add its course to
 * the timetable held in ShowCourseActivity.courseList. The static
 * SearchCourseListActivity.positionOnClick picks which row shows the add button, and change()
 * rebuilds the rows after it moves. On a click, the handler loads the saved courses, checks for a
 * login, rejects duplicates through containsCourse, and saves back when loadCourses returned true.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.SearchCourseListActivity;
import com.fendavex.ecampus.ui.ShowCourseActivity;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CoursesUtils;

import java.util.List;

public class SearchCourseListAdapter extends BaseAdapter{
	private List<Tcourse> list;
	private Context context;
	/**
	 * These scratch fields are overwritten on every getView call and hold only the row currently
	 * being bound.
	 */
	private ViewHolder viewHolder;
	private Tcourse c;
	private String str;
	public SearchCourseListAdapter(Context context,List<Tcourse> list){
		this.context = context;
		this.list = list;
		// Starting at list.size(), one past the last valid index 0..size-1, means no row shows the
		// add button until a row is chosen.
		SearchCourseListActivity.positionOnClick = list.size();
	}
	
	/**
	 * Rebinds all visible rows so that a new positionOnClick value shows or hides their buttons.
	 */
	public void change(){
		notifyDataSetChanged();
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
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_search_course_list, null);
			viewHolder.tvCourseNameAndTearch = (TextView) convertView.findViewById(R.id.tv_course_name);
			viewHolder.tvLocation = (TextView) convertView.findViewById(R.id.tv_course_location);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_course_time);
			viewHolder.tvWeek = (TextView) convertView.findViewById(R.id.tv_course_time_week);
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_course_icon);
			viewHolder.btnAdd = (Button) convertView.findViewById(R.id.btn_addtocoursestable_serachlist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		c = list.get(position);
		viewHolder.tvCourseNameAndTearch.setText(c.getCourseName()+" ("+c.getTeacherName()+")");
		// Shortens the location text by replacing the long building name with its short form.
		viewHolder.tvLocation.setText(c.getLocation().replace("公共教学楼", "公教楼"));
		// Weekday 7 gets its own character, and other days go through charConversion. The loop
		// joins the periods from begin to end with the list separator; for example, begin 3 and
		// end 5 give three converted numbers with two separators, and the next line closes the
		// bracket.
		str = "周"+(c.getWeekday() == 7 ? "日" : CoursesUtils.charConversion(c.getWeekday()))+"(";
		for (int i = c.getCourseBegin(); i <= c.getCourseEnd(); i++) {
			str += CoursesUtils.charConversion(i);
			if (i < c.getCourseEnd()) {
				str += "、";
			}
		}
		viewHolder.tvTime.setText(str+"节)");
		viewHolder.tvWeek.setText("第"+c.getWeekBegin()+"-"+c.getWeekEnd()+"周");
		// Icons cycle through four drawables by position, e.g. row 6 gives 6%4=2 and the third
		// image. Positions are non-negative, so one branch always matches.
		if (position%4==0) {
			viewHolder.ivIcon.setImageResource(R.drawable.img_course_project_01);
		} else if (position%4==1) {
			viewHolder.ivIcon.setImageResource(R.drawable.img_course_project_02);
		} else if (position%4==2) {
			viewHolder.ivIcon.setImageResource(R.drawable.img_course_project_03);
		} else if(position%4==3){
			viewHolder.ivIcon.setImageResource(R.drawable.img_course_project_04);
		}
		// Only the selected row shows and wires the button, and every other row hides it so a
		// recycled view does not keep it visible.
		if (SearchCourseListActivity.positionOnClick == position) {
			viewHolder.btnAdd.setVisibility(View.VISIBLE);
			viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is required only once the timetable already holds at least one course.
					// With the timetable screen closed, the saved timetable of the user is read.
					boolean closed = CoursesUtils.loadCourses(context);
					// Because && binds tighter than ||, the handler stops when the timetable list
					// is null, or when the list already holds courses and Constant.user is null.
					// An empty list with no user passes.
					if (ShowCourseActivity.courseList == null || ShowCourseActivity.courseList.size() != 0 && null == Constant.user) {
						Toast.makeText(context, "请先在课程表登陆!", Toast.LENGTH_SHORT).show();
						return;
					}
					// The course is read through positionOnClick at click time, and containsCourse
					// compares it field by field, so an equal course already present is reported
					// instead of added twice.
					if (!containsCourse(list.get(SearchCourseListActivity.positionOnClick))) {
						ShowCourseActivity.courseList.add(list.get(SearchCourseListActivity.positionOnClick));
						ShowCourseActivity.needOnResume = true;
						Toast.makeText(context, "添加课程成功!", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, "课程已经在你的课程表里了!", Toast.LENGTH_SHORT).show();
					}
					// The list is written back only when loadCourses returned true, whether or not
					// a course was added.
					if (closed)
						CoursesUtils.saveCourses(context);
				}
			});
		}else {
			viewHolder.btnAdd.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Scans the timetable and returns true at the first course that matches on name, teacher,
	 * location, begin and end period, weekday and week range. It returns false for an empty
	 * timetable. The name, teacher and location of c must be non-null because equals is called on
	 * them.
	 */
	private boolean containsCourse(Tcourse c) {
		boolean result = false;
		for (Tcourse t : ShowCourseActivity.courseList) {
			if (c.getCourseName().equals(t.getCourseName()) &&
					c.getTeacherName().equals(t.getTeacherName()) &&
					c.getLocation().equals(t.getLocation()) &&
					c.getCourseBegin() == t.getCourseBegin() && 
					c.getCourseEnd() == t.getCourseEnd() &&
					c.getWeekBegin() == t.getWeekBegin() &&
					c.getWeekday() == t.getWeekday() &&
					c.getWeekEnd() == t.getWeekEnd()) {
				
				result =  true;
				break;
			}
		}
		return result;
	}

	/**
	 * Holds the child views of one row and is kept in that row's tag.
	 */
	class ViewHolder {
		TextView tvCourseNameAndTearch, tvLocation, tvTime,tvWeek;
		ImageView ivIcon;
		Button btnAdd;
	}
}
