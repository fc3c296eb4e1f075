/*
 * Holds a course's name and nature as read-only strings.
 */
package com.fendavex.ecampus.model;

/**
 * 开课信息
 */
public class Topen {
	private String kcmc;//课程名称
	private String kcxz;//课程性质
	public String getKcmc() {
		return kcmc;
	}
	public String getKcxz() {
		return kcxz;
	}
}
