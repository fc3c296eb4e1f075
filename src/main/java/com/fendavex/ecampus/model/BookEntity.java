/*
 * Mutable holder for one book's details, with a getter and setter pair for each field and no logic
 * or validation. Setters store references as given, so the Date fields are shared with the caller.
 */
package com.fendavex.ecampus.model;

import java.util.Date;

public class BookEntity {
	private static final long serialVersionUID = -3582251254318060125L;
	private String tNum;
	private String bookName;
	private String bookAuther;
	private Date boorrowDate;
	private Date backDate;
	/**
	 * A primitive int, so it defaults to 0 until setLeftNum is called, while the object fields
	 * default to null.
	 */
	private int leftNum;
	private String bookArea;
	private String checkCode;
	private String fujian;
	/**
	 * A boxed Boolean, so getReBoorow returns null until it is set. Unboxing that null into a
	 * boolean would throw NullPointerException.
	 */
	private Boolean reBoorow;
	/**
	 * Kept by reference, and the getter returns the same instance, so changes made through it
	 * affect this entity.
	 */
	private ReBorrowInfo info;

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

	public Date getBoorrowDate() {
		return boorrowDate;
	}

	public void setBoorrowDate(Date boorrowDate) {
		this.boorrowDate = boorrowDate;
	}

	public Date getBackDate() {
		return backDate;
	}

	public void setBackDate(Date backDate) {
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

	public Boolean getReBoorow() {
		return reBoorow;
	}

	public void setReBoorow(Boolean reBoorow) {
		this.reBoorow = reBoorow;
	}

	public ReBorrowInfo getInfo() {
		return info;
	}

	public void setInfo(ReBorrowInfo info) {
		this.info = info;
	}

}
