/*
 * Mutable holder for one course entry. It keeps string details, the int values roomID, weekday,
 * courseFrom and courseLen, and a boxed Boolean status. Each field has a getter and setter, and
 * toString prints all thirteen fields, starting with status.
 */
package com.fendavex.ecampus.model;

public class Course {
	private String courseNum;
	private String courseNo;
	private String courseName;
	private String teacherName;
	/**
	 * The four int fields default to 0 when unset. Their setters check no range, so any int,
	 * including a negative one, is stored as given.
	 */
	private int roomID;
	private int weekday;
	private int courseFrom;
	private int courseLen;
	private String unit;
	private String courseDesc;
	private String coursePro;
	private String courseClass;
	/**
	 * A boxed Boolean, so getStatus returns null until setStatus is called. Callers that unbox it
	 * must handle that null.
	 */
	private Boolean status;

	public String getCourseClass() {
		return courseClass;
	}

	public void setCourseClass(String courseClass) {
		this.courseClass = courseClass;
	}

	public String getCoursePro() {
		return coursePro;
	}

	public void setCoursePro(String coursePro) {
		this.coursePro = coursePro;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseNo() {
		return courseNo;
	}

	public void setCourseNo(String courseNo) {
		this.courseNo = courseNo;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public int getRoomID() {
		return roomID;
	}

	public void setRoomID(int roomID) {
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

	public int getWeekday() {
		return weekday;
	}

	public void setWeekday(int weekday) {
		this.weekday = weekday;
	}

	public int getCourseFrom() {
		return courseFrom;
	}

	public void setCourseFrom(int courseFrom) {
		this.courseFrom = courseFrom;
	}

	public int getCourseLen() {
		return courseLen;
	}

	public void setCourseLen(int courseLen) {
		this.courseLen = courseLen;
	}

	/**
	 * Prints the fields in a different order from their declarations: status comes first, and
	 * weekday, courseFrom and courseLen come after courseDesc.
	 */
	@Override
	public String toString() {
		return "Course [status=" + status + ", courseNum=" + courseNum
				+ ", teacherName=" + teacherName + ", courseNo=" + courseNo
				+ ", courseName=" + courseName + ", roomID=" + roomID
				+ ", unit=" + unit + ", courseDesc=" + courseDesc
				+ ", weekday=" + weekday + ", courseFrom=" + courseFrom
				+ ", courseLen=" + courseLen + ", coursePro=" + coursePro
				+ ", courseClass=" + courseClass + "]";
	}

}
