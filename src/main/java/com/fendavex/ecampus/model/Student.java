/*
 * Holds a student's number, name, sex and college as strings, with getters and setters. It
 * implements Serializable with a fixed version id, which lets LAF, whose student field has this
 * type, be serialized whole.
 */
package com.fendavex.ecampus.model;

import java.io.Serializable;

/**
 * 教务系统的学生用户
 */
public class Student implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;//学号
	private String username;//姓名
	private String sex;//性别
	private String xy;//学院
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getXy() {
		return xy;
	}
	public void setXy(String xy) {
		this.xy = xy;
	}
}
