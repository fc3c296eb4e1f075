/*
 * Lists Tcourse entries with name, teacher, location, weekday with period range, and week range,
 * and gives each row a button that appends that course to the static list
 * ShowCourseActivity.courseList. The click handler calls CoursesUtils.loadCourses first. It
 * refuses when that static list is null, or when Constant.user is null while this adapter's list
 * is non-empty. It skips a course that containsCourse finds already present, and sets
 * ShowCourseActivity.needOnResume after a successful add. Finally it calls
 * CoursesUtils.saveCourses only if loadCourses returned true.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fendavex.ecampus.model.Tcourse;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.ui.ShowCourseActivity;
import com.fendavex.ecampus.utils.Constant;
import com.fendavex.ecampus.utils.CoursesUtils;

import java.util.List;

/**
 * 显示所有课程的详细信息的适配器
 */
public class CoursesDetialListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Tcourse> coursesList;
    /**
     * Reassigned on every getView call; it only ever refers to the holder of the row currently
     * being bound.
     */
    private ViewHolder viewHolder;

    class ViewHolder {
        TextView tvCourseName;
        TextView tvLocation;
        TextView tvTeacherName;
        TextView tvWeek;
        TextView tvTime;
        Button btnAddToCoursesTable;
    }

    /**
     * The list is kept by reference; getView and the click check both read this same list.
     */
    public CoursesDetialListViewAdapter(Context context, List<Tcourse> coursesList) {
        this.context = context;
        this.coursesList = coursesList;
    }

    @Override
    public int getCount() {
        return coursesList.size();
    }

    @Override
    public Object getItem(int position) {
        return coursesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_courseslist_listview, null);
            viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_courseslist_listview);
            viewHolder.tvTeacherName = (TextView) convertView.findViewById(R.id.tv_teachername_courselist_listview);
            viewHolder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location_courselist_listview);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_timer_courselist_listview);
            viewHolder.tvWeek = (TextView) convertView.findViewById(R.id.tv_week_courselist_listview);
            viewHolder.btnAddToCoursesTable = (Button) convertView.findViewById(R.id.btn_addtocoursestable);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener created below captures the course of this row.
        final Tcourse c = coursesList.get(position);
        viewHolder.tvCourseName.setText(c.getCourseName());
        viewHolder.tvTeacherName.setText(c.getTeacherName());
        viewHolder.tvLocation.setText(c.getLocation());

        // Weekday values 1 to 7 pick the labels 周一 through 周日. For example, weekday 3 with course
        // begin 1 and end 2 gives "周三 第1-2节". Any other value sets no text in this switch.
        switch (c.getWeekday()) {//根据星期几显示上课时间
            case 1:
                viewHolder.tvTime.setText("周一" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
            case 2:
                viewHolder.tvTime.setText("周二" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
            case 3:
                viewHolder.tvTime.setText("周三" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
            case 4:
                viewHolder.tvTime.setText("周四" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
            case 5:
                viewHolder.tvTime.setText("周五" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
            case 6:
                viewHolder.tvTime.setText("周六" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
            case 7:
                viewHolder.tvTime.setText("周日" + " 第" + c.getCourseBegin() + "-" +
                        c.getCourseEnd() + "节");
                break;
        }
        // For example, week begin 1 and week end 16 give "1-16周".
        viewHolder.tvWeek.setText(c.getWeekBegin() + "-" + c.getWeekEnd() + "周");
        // A new listener is set on every bind and replaces the one from the row's previous course,
        // so a recycled button acts on the course it now shows.
        viewHolder.btnAddToCoursesTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No course is added while Constant.user is null. When the list is empty, this
                // check is skipped and the duplicate check runs instead.
                // With the timetable screen closed, the saved timetable of the user is read.
                boolean closed = CoursesUtils.loadCourses(context);
                // && binds tighter than ||, so the toast appears if courseList is null, or if this
                // adapter's list is non-empty and Constant.user is null. Testing for null before
                // the else-if also keeps containsCourse from iterating a null list.
                if (ShowCourseActivity.courseList == null || coursesList.size() != 0 && Constant.user == null)
                    Toast.makeText(context, "请先在课程表登陆!", Toast.LENGTH_SHORT).show();
                else if (!containsCourse(c)) {
                    // The same Tcourse instance is added, so this adapter's list and
                    // ShowCourseActivity.courseList then share the object.
                    ShowCourseActivity.courseList.add(c);
                    ShowCourseActivity.needOnResume = true;
                    Toast.makeText(context, "添加课程成功!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(context, "课程已经在你的课程表里了!", Toast.LENGTH_SHORT).show();
                // Runs after every branch above, including the refused and the duplicate cases,
                // whenever loadCourses returned true.
                if (closed)
                    CoursesUtils.saveCourses(context);
            }
        });
        return convertView;
    }


    /**
     * Scans ShowCourseActivity.courseList in order and stops at the first entry that matches on
     * name, teacher, location, weekday, begin and end period, and begin and end week. Entries that
     * differ in any one of these count as different courses. The caller has already ensured the
     * list is not null.
     */
    private boolean containsCourse(Tcourse c) {
        boolean containsFlag = false;
        for (Tcourse t : ShowCourseActivity.courseList) {
            if (c.getCourseName().equals(t.getCourseName())
                    && c.getTeacherName().equals(t.getTeacherName())
                    && c.getLocation().equals(t.getLocation())
                    && c.getCourseBegin() == t.getCourseBegin()
                    && c.getCourseEnd() == t.getCourseEnd()
                    && c.getWeekBegin() == t.getWeekBegin()
                    && c.getWeekday() == t.getWeekday()
                    && c.getWeekEnd() == t.getWeekEnd()) {
                containsFlag = true;
                break;
            }
        }
        return containsFlag;
    }
}
