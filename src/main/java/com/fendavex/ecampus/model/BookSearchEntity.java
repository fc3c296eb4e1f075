/*
 * Mutable holder for one book search result. Every value is kept as a string, including bookCount
 * and leftNum, which are never parsed as numbers here.
 */
package com.fendavex.ecampus.model;

public class BookSearchEntity {
	private static final long serialVersionUID = 1971485957078649487L;
	private String bookName;
	private String bookInfo;
	private String bookCount;
	private String leftNum;
	private String bookid;
	private String marc_no;
	private String bookLocation;
	private String bookClass;

	/**
	 * Leaves every field null until the setters are called.
	 */
	public BookSearchEntity() {
		super();
	}

	/**
	 * Sets only bookid, bookName and leftNum, taking bookid first even though bookName is declared
	 * first. The other five fields stay null.
	 */
	public BookSearchEntity(String bookid, String bookName, String leftNum) {
		super();
		this.bookName = bookName;
		this.leftNum = leftNum;
		this.bookid = bookid;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookInfo() {
		return bookInfo;
	}

	public void setBookInfo(String bookInfo) {
		this.bookInfo = bookInfo;
	}

	public String getBookCount() {
		return bookCount;
	}

	public void setBookCount(String bookCount) {
		this.bookCount = bookCount;
	}

	public String getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(String leftNum) {
		this.leftNum = leftNum;
	}

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	/**
	 * Prints five of the eight fields. marc_no, bookLocation and bookClass are left out, so two
	 * results that differ only in those fields print the same text.
	 */
	@Override
	public String toString() {
		return "BookSearchEntity [bookName=" + bookName + ", bookInfo="
				+ bookInfo + ", bookCount=" + bookCount + ", leftNum="
				+ leftNum + ", bookid=" + bookid + "]";
	}

	public String getMarc_no() {
		return marc_no;
	}

	public void setMarc_no(String marc_no) {
		this.marc_no = marc_no;
	}

	public String getBookLocation() {
		return bookLocation;
	}

	public void setBookLocation(String bookLocation) {
		this.bookLocation = bookLocation;
	}

	public String getBookClass() {
		return bookClass;
	}

	public void setBookClass(String bookClass) {
		this.bookClass = bookClass;
	}

}
