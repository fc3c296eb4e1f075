/*
 * Describes one timetable entry: a course on one weekday that spans a range of periods and weeks,
 * linked to a Student. The afinal Table annotation ties it to the SQLite table studentcourse.
 * Every String getter except getId turns a null field into an empty string, so callers can display
 * or compare values without null checks. The int fields stay 0 until they are set.
 */
package com.fendavex.ecampus.model;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Names the SQLite table that afinal uses for this class, in place of a name derived from the
 * class.
 */
@Table(name = "studentcourse")
public class Tcourse implements Serializable{
    private String id;
    private String courseName;//课程名称
    private String property;//课程性质
    private int weekday;//周几
    private int courseBegin;//课程起始节次
    private int courseEnd;//课程结束节次
    private int weekEnd;//课程在第几周结束
    private int weekBegin;//课程在第几周开始
    private String teacherName;//任课教师名称
    private String location;//课程在哪个教室
    private String tk;//调课还是停课
    private String xn;//课程所在的学年
    private String xq;//所在学年的第几个学期
    /**
     * Reference to the owning Student, returned as stored, so unlike the String fields it can come
     * back null.
     */
    private Student tuser;//关联学生
    /**
     * Unlike the other String getters, the id is returned raw and is null until it is set.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public Student getTuser() {
        return tuser;
    }
    public void setTuser(Student tuser) {
        this.tuser = tuser;
    }
	public String getCourseName() {
		return courseName == null ? "" : courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getProperty() {
		return property == null ? "" : property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public int getWeekday() {
		return weekday;
	}
	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}
	public int getCourseBegin() {
		return courseBegin;
	}
	public void setCourseBegin(int courseBegin) {
		this.courseBegin = courseBegin;
	}
	public int getCourseEnd() {
		return courseEnd;
	}
	public void setCourseEnd(int courseEnd) {
		this.courseEnd = courseEnd;
	}
	public int getWeekEnd() {
		return weekEnd;
	}
	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}
	public int getWeekBegin() {
		return weekBegin;
	}
	public void setWeekBegin(int weekBegin) {
		this.weekBegin = weekBegin;
	}
	public String getTeacherName() {
		return teacherName == null ? "" : teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getLocation() {
		return location == null ? "" : location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTk() {
		return tk == null ? "" : tk;
	}
	public void setTk(String tk) {
		this.tk = tk;
	}
	public String getXn() {
		return xn == null ? "" : xn;
	}
	public void setXn(String xn) {
		this.xn = xn;
	}
	public String getXq() {
		return xq == null ? "" : xq;
	}
	public void setXq(String xq) {
		this.xq = xq;
	}
}
