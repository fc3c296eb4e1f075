/*
 * Holds one phone directory entry: a numeric id, a name, the number as a string and a numeric
 * department id. Every field has a plain getter and setter.
 */
package com.fendavex.ecampus.model;

/**
 * 校园电话簿的一条：名称、号码（不带区号）和所属部门的编号。
 */
public class Schooltel {
	private int id;
	private String name;
	private String telnumber;
	private int departmentid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelnumber() {
		return telnumber;
	}

	public void setTelnumber(String telnumber) {
		this.telnumber = telnumber;
	}

	public int getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentid(int departmentid) {
		this.departmentid = departmentid;
	}
}
