/*
 * Holds one course result: year, term, grade, make-up grade, retake grade, credit, grade point and
 * linked course info. The retake grade and credit are floats while the other grades are strings,
 * and only the term has a setter.
 */
package com.fendavex.ecampus.model;

/**
 * 一门课的成绩
 */
public class Tscore {
	private String xn;//学年
	private String xq;//学期
	private String cj;//成绩
	private String bkcj;//补考成绩
	private float cxcj;//重修成绩
	private float xf;//学分
	private String jd;//绩点
	private Topen topen;//开课信息
	public String getXn() {
		return xn;
	}
	public String getXq() {
		return xq;
	}
	public void setXq(String xq) {
		this.xq = xq;
	}
	public String getCj() {
		return cj;
	}
	public String getBkcj() {
		return bkcj;
	}
	public float getCxcj() {
		return cxcj;
	}
	public float getXf() {
		return xf;
	}
	public String getJd() {
		return jd;
	}
	public Topen getTopen() {
		return topen;
	}
}
