/*
 * Holds a saved campus phone entry. The constructor sets all three strings, and only getters
 * follow, so the values do not change after construction.
 */
package com.fendavex.ecampus.model;

/**
 * 收藏的校内电话
 */
public class HashBean {
	private String department;//部门名字
	private String telphone;//电话号码
	private String depart;//所属单位
	public HashBean(String department, String telphone, String depart) {
		this.department = department;
		this.telphone = telphone;
		this.depart = depart;
	}
	public String getDepartment() {
		return department;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getDepart() {
		return depart;
	}
}
