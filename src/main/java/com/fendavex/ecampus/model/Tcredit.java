/*
 * Holds a student's credit and grade-point totals as floats, next to a reference to that Student,
 * all read and written through plain accessors. Unlike the neighbouring models it is not
 * Serializable, and every numeric field is 0 until it is set.
 */
package com.fendavex.ecampus.model;

public class Tcredit {
       /**
        * The Student these totals belong to; it stays null unless setTuser is called.
        */
       private Student tuser;
       private float sxxf;//实修学分
       private float hdxf;//核定学分
       private float cxxf;//重修学分
       private float zkwtgxf;//暂时考试不及格学分
       /**
        * Kept as a float although it counts courses, so any whole-number use needs a cast.
        */
       private float number;//课程数目或门数
       private float pjxfjd;//平均学分绩点
       private float xfjdzh;//学分绩点总和
       private float jqcj;//加权成绩
	public float getSxxf() {
		return sxxf;
	}
	public void setSxxf(float sxxf) {
		this.sxxf = sxxf;
	}
	public float getHdxf() {
		return hdxf;
	}
	public void setHdxf(float hdxf) {
		this.hdxf = hdxf;
	}
	public float getCxxf() {
		return cxxf;
	}
	public void setCxxf(float cxxf) {
		this.cxxf = cxxf;
	}
	public float getZkwtgxf() {
		return zkwtgxf;
	}
	public void setZkwtgxf(float zkwtgxf) {
		this.zkwtgxf = zkwtgxf;
	}
	public float getNumber() {
		return number;
	}
	public void setNumber(float number) {
		this.number = number;
	}
	public float getPjxfjd() {
		return pjxfjd;
	}
	public void setPjxfjd(float pjxfjd) {
		this.pjxfjd = pjxfjd;
	}
	public float getXfjdzh() {
		return xfjdzh;
	}
	public void setXfjdzh(float xfjdzh) {
		this.xfjdzh = xfjdzh;
	}
	public float getJqcj() {
		return jqcj;
	}
	public void setJqcj(float jqcj) {
		this.jqcj = jqcj;
	}
	public Student getTuser() {
		return tuser;
	}
	public void setTuser(Student tuser) {
		this.tuser = tuser;
	}
       
}
