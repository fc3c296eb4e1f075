/*
 * Holds one borrowed-book record as plain fields set and read through bean accessors, and is
 * Serializable so an instance can be passed or stored as a whole. Setters store values unchanged,
 * while the two date getters trim the stored text to its first ten characters.
 */
package com.fendavex.ecampus.model;

import java.io.Serializable;

public class Tbook implements Serializable {
	private String tNum;
	private String checkCode;
	private String bookName;
	private String bookAuther;
	private String boorrowDate;// 借书日
    private String fujian;//附件
	private String backDate;// 还书日
	private String bookArea;//所在馆藏
	private String reBorrorwUrl;//续借网址
	private Boolean reBorrow;//是否可以续借
	private int leftNum;//剩余天数
	public String gettNum() {
		return tNum;
	}
	public void settNum(String tNum) {
		this.tNum = tNum;
	}
	public String getBookName() {
		return bookName;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public String getBookAuther() {
		return bookAuther;
	}
	public void setBookAuther(String bookAuther) {
		this.bookAuther = bookAuther;
	}
	/**
	 * Returns only characters 0 to 9 of the stored text, so a 19-character value comes back as its
	 * first 10; a null value, or one shorter than ten characters, throws instead of returning.
	 */
	public String getBoorrowDate() {
		return boorrowDate.substring(0, 10);
	}
	public void setBoorrowDate(String boorrowDate) {
		this.boorrowDate = boorrowDate;
	}
	/**
	 * Trimmed the same way as the borrow date, and it throws in the same way on null or on fewer
	 * than ten characters.
	 */
	public String getBackDate() {
		return backDate.substring(0, 10);
	}
	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}
	public int getLeftNum() {
		return leftNum;
	}
	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}
	public String getBookArea() {
		return bookArea;
	}
	public void setBookArea(String bookArea) {
		this.bookArea = bookArea;
	}
	public String getCheckCode() {
		return checkCode;
	}
	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	public String getFujian() {
		return fujian;
	}
	public void setFujian(String fujian) {
		this.fujian = fujian;
	}
	public Boolean getReBorrow() {
		return reBorrow;
	}
	public void setReBorrow(Boolean reBorrow) {
		this.reBorrow = reBorrow;
	}
	public String getReBorrorwUrl() {
		return reBorrorwUrl;
	}
	public void setReBorrorwUrl(String reBorrorwUrl) {
		this.reBorrorwUrl = reBorrorwUrl;
	}

}
