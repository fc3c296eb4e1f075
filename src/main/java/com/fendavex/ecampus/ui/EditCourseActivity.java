/*
 * Lets the user edit one course passed in through the launching Intent and hand it back to the
 * caller. onCreate looks up the views, installs the listeners, then reads the "Course" extra into
 * working fields and fills the form; initCourse writes to views, so it must run after findView.
 * The time and week dialogs change only those working fields and the on-screen labels. Nothing is
 * written to the course until the right-hand title text is tapped: that copies the non-blank text
 * fields and every working field onto it and returns it with result code 10. Confirming the delete
 * dialog returns result code 20 with no data.
 */
package com.fendavex.ecampus.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.fendavex.ecampus.adapter.FreeClassGalleryAdapter;
import com.fendavex.ecampus.model.Tcourse;
import com.umeng.analytics.MobclickAgent;

public class EditCourseActivity extends Activity {

    private Button btnBack;
    private TextView tvTitle;
    private EditText etCourseName, etTeacherName, etLocation;
    private TextView tvTime;
    private TextView tvWeek;
    private Button btnDEL;
    private Tcourse course;
    private TextView tvRight;
    private Dialog progerssDialog;
    private Button btnWeekEditOK;
    private FreeClassGalleryAdapter mAdapter01, mAdapter02;
    /**
     * weekday is the 1-based day picked in the time dialog and coursetime is the index into keshi.
     * Both stay pending until that dialog's OK button copies them into the working fields.
     */
    private int weekday, coursetime = 0;// 时间
    /**
     * Working copies of the course's period range, day and week range. The dialogs edit these, and
     * they are written back to course only on save.
     */
    private int coursebegin, courseend, dayofweek, weekbegin, weekend;
    private EditText etCourseBegin, etCourseEnd;

    /**
     * Indexed with weekday - 1, so days 1 to 7 map to Monday to Sunday. A day outside 1 to 7 would
     * index past the array.
     */
    private final String[] xingqi = {"周一", "周二", "周三", "周四", "周五", "周六",
            "周日"};
    /**
     * There are eight period ranges, and their order must match both switch statements that
     * convert between an index here and a begin/end pair.
     */
    private final String[] keshi = {"1-2\n节", "3-4\n节", "3-5\n节", "6-7\n节",
            "6-8\n节", "9-10\n节", "11-12\n节", "11-13\n节"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcourse);
        findView();
        setOnListener();
        initCourse();
    }

    /**
     * 初始化从上个界面获取的Course
     */
    private void initCourse() {
        // The caller must supply the course under the key "Course", and the same key carries the
        // edited course back on save.
        course = (Tcourse) getIntent().getSerializableExtra("Course");
        coursebegin = course.getCourseBegin();
        courseend = course.getCourseEnd();
        dayofweek = course.getWeekday();
        weekbegin = course.getWeekBegin();
        weekend = course.getWeekEnd();

        etCourseName.setText(course.getCourseName());
        etTeacherName.setText(course.getTeacherName());
        etLocation.setText(course.getLocation());
        // For example, weeks 1 and 16 display as "1-16周".
        tvWeek.setText(course.getWeekBegin() + "-" + course.getWeekEnd() + "周");
        // For example, day 3 with periods 3 to 5 displays as "周三 第3-5节".
        tvTime.setText(xingqi[course.getWeekday() - 1] + " 第"
                + course.getCourseBegin() + "-" + course.getCourseEnd() + "节");

    }

    private void setOnListener() {
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDEL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog d = new Dialog(EditCourseActivity.this,
                        R.style.dialog_style);
                d.setContentView(R.layout.dialog_del_course);
                d.setCanceledOnTouchOutside(false);
                Button btnCancle = (Button) d
                        .findViewById(R.id.btn_del_dialog_cancle);
                btnCancle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                Button butOK = (Button) d.findViewById(R.id.btn_del_dialog_ok);
                butOK.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                        // Code 20 with no Intent data signals deletion, and the caller is left to
                        // remove the course. The outer dialog is dismissed first so it does not
                        // outlive the finishing activity.
                        setResult(20);
                        finish();
                    }
                });
                d.show();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input keeps the course's previous value. Non-blank
                // input is stored as typed, without trimming.
                if (!"".equals(etCourseName.getText().toString().trim())) {
                    course.setCourseName(etCourseName.getText().toString());
                }
                if (!"".equals(etTeacherName.getText().toString().trim())) {
                    course.setTeacherName(etTeacherName.getText().toString());
                }
                if (!"".equals(etLocation.getText().toString().trim())) {
                    course.setLocation(etLocation.getText().toString());
                }
                // The dialog-edited values are always written back, even when the user never
                // opened a dialog, because they start as copies of the course.
                course.setCourseBegin(coursebegin);
                course.setCourseEnd(courseend);
                course.setWeekday(dayofweek);
                course.setWeekBegin(weekbegin);
                course.setWeekEnd(weekend);
                // Reuses the launching Intent as the result data and replaces its "Course" extra
                // with the edited object. Code 10 separates a save from the delete result 20.
                setResult(
                        10,
                        getIntent().putExtra("Course", course));
                finish();
            }
        });
        tvTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new dialog and new adapters are built on every tap, so each opening starts
                // from the current working fields.
                progerssDialog = new Dialog(EditCourseActivity.this,
                        R.style.dialog_style);
                progerssDialog.setContentView(R.layout.dialog_freeclass);
                progerssDialog.setCanceledOnTouchOutside(false);
                Gallery galler1 = (Gallery) progerssDialog
                        .findViewById(R.id.g_freeclass_dialog1);
                mAdapter01 = new FreeClassGalleryAdapter(
                        EditCourseActivity.this, xingqi);
                galler1.setAdapter(mAdapter01);
                galler1.setSelected(true);
                // 默认选中自己所在的列表项
                galler1.setSelection(dayofweek - 1);

                galler1.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // Tells the adapter which item to highlight and converts the position to a
                        // 1-based day, so position 0 gives 1 (Monday).
                        mAdapter01.setSelectItem(arg2);
                        weekday = arg2 + 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                Gallery galler2 = (Gallery) progerssDialog
                        .findViewById(R.id.g_freeclass_dialog2);
                mAdapter02 = new FreeClassGalleryAdapter(
                        EditCourseActivity.this, keshi);
                galler2.setAdapter(mAdapter02);
                galler2.setSelected(true);

                // 默认选中自己所在时间段
                switch (coursebegin) {
                    case 1:
                        coursetime = 0;
                        break;
                    case 3:
                        coursetime = courseend == 5 ? 2 : 1;
                        break;
                    case 6:
                        coursetime = courseend == 8 ? 4 : 3;
                        break;
                    case 9:
                        coursetime = 5;
                        break;
                    case 11:
                        coursetime = courseend == 13 ? 7 : 6;
                        break;
                    default:
                        break;
                }
                galler2.setSelection(coursetime);
                galler2.setOnItemSelectedListener(new OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        mAdapter02.setSelectItem(arg2);
                        // Records the chosen period index for the OK handler below. Cancelling
                        // leaves this pending value in the field but does not apply it.
                        coursetime = arg2;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                Button btnCancel = (Button) progerssDialog
                        .findViewById(R.id.btn_freeclass_cancel);
                btnCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        progerssDialog.dismiss();
                    }
                });
                Button btnOK = (Button) progerssDialog
                        .findViewById(R.id.btn_freeclass_ok);
                btnOK.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Commits the pending day, then turns the period index back into a
                        // begin/end pair. For example, index 2 gives periods 3 to 5. An index
                        // outside 0 to 7 keeps the previous pair.
                        dayofweek = weekday;
                        switch (coursetime) {
                            case 0:
                                coursebegin = 1;
                                courseend = 2;
                                break;
                            case 1:
                                coursebegin = 3;
                                courseend = 4;
                                break;
                            case 2:
                                coursebegin = 3;
                                courseend = 5;
                                break;
                            case 3:
                                coursebegin = 6;
                                courseend = 7;
                                break;
                            case 4:
                                coursebegin = 6;
                                courseend = 8;
                                break;
                            case 5:
                                coursebegin = 9;
                                courseend = 10;
                                break;
                            case 6:
                                coursebegin = 11;
                                courseend = 12;
                                break;
                            case 7:
                                coursebegin = 11;
                                courseend = 13;
                                break;
                            default:
                                break;
                        }
                        // Refreshes the label from the committed fields, so the form shows the new
                        // time before it is saved.
                        tvTime.setText(xingqi[dayofweek - 1] + " 第" + coursebegin
                                + "-" + courseend + "节");
                        progerssDialog.dismiss();
                    }
                });
                progerssDialog.show();
            }
        });
        tvWeek.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other dialogs, this one can be dismissed by tapping outside, which
                // discards the typed values.
                final Dialog mDialog = new Dialog(EditCourseActivity.this,
                        R.style.dialog_style);
                mDialog.setContentView(R.layout.dialog_week_number);
                mDialog.setCanceledOnTouchOutside(true);
                etCourseBegin = (EditText) mDialog
                        .findViewById(R.id.et_coursebegin_dialog);
                // Prefilled with the current week range. Tapping a field clears it for fresh
                // input.
                etCourseBegin.setText(weekbegin + "");
                etCourseBegin.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        etCourseBegin.setText("");
                    }
                });
                etCourseEnd = (EditText) mDialog
                        .findViewById(R.id.et_courseend_dialog);
                etCourseEnd.setText(weekend + "");
                etCourseEnd.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        etCourseEnd.setText("");
                    }
                });
                btnWeekEditOK = (Button) mDialog
                        .findViewById(R.id.btn_weekeditok_dialog);
                btnWeekEditOK.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Applies the values only when both fields are non-blank; otherwise the
                        // dialog stays open and nothing changes. The trimmed text is parsed with
                        // Integer.parseInt, so each field must hold a decimal integer.
                        if (!"".equals(etCourseEnd.getText().toString().trim())
                                && !"".equals(etCourseBegin.getText()
                                .toString().trim())) {
                            weekbegin = Integer.parseInt(etCourseBegin.getText()
                                    .toString().trim());
                            weekend = Integer.parseInt(etCourseEnd.getText()
                                    .toString().trim());
                            tvWeek.setText(weekbegin + "-" + weekend + "周");
                            mDialog.dismiss();
                        }
                    }
                });
                mDialog.show();
            }
        });
    }

    private void findView() {
        btnBack = (Button) findViewById(R.id.btn_title_back_editcourse);
        tvTitle = (TextView) findViewById(R.id.tv_title_name_editcourse);
        tvTitle.setText("课程编辑");
        etCourseName = (EditText) findViewById(R.id.et_editcourse_coursename);
        etTeacherName = (EditText) findViewById(R.id.et_teachername_editcourse);
        etLocation = (EditText) findViewById(R.id.et_location_editcourse);
        tvTime = (TextView) findViewById(R.id.tv_timer_editcourse);
        // Underlines the time and week labels, which are the tappable entries that open the edit
        // dialogs.
        tvTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvWeek = (TextView) findViewById(R.id.tv_week_editcourse);
        tvWeek.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnDEL = (Button) findViewById(R.id.btn_del_course_editcourse);
        tvRight = (TextView) findViewById(R.id.tv_right_editcourse);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, with onResume and onPause paired for each screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
