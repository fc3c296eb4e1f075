/*
 * Holds one course offering as seven String fields: teacher, name, room, unit, description, nature
 * and class. Each is null until set and is returned as stored; unlike Tcourse, these getters do
 * not turn null into an empty string.
 */
package com.fendavex.ecampus.model;

public class UniqueCourse {
	private String teacherName;//主讲教师
	private String courseName;
	private String roomID;//教室编号
	private String unit;//持续单位
	private String courseDesc;//课程所属描述
	private String coursePro;//课程性质
    /**
     * Kept as a String even though its comment speaks of a count, so numeric use needs parsing.
     */
    private String courseClass;//一个教室多少个课程
	
	
	
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getRoomID() {
		return roomID;
	}
	public void setRoomID(String roomID) {
		this.roomID = roomID;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getCourseDesc() {
		return courseDesc;
	}
	public void setCourseDesc(String courseDesc) {
		this.courseDesc = courseDesc;
	}
	public String getCoursePro() {
		return coursePro;
	}
	public void setCoursePro(String coursePro) {
		this.coursePro = coursePro;
	}
	public String getCourseClass() {
		return courseClass;
	}
	public void setCourseClass(String courseClass) {
		this.courseClass = courseClass;
	}
	
	
	
}
