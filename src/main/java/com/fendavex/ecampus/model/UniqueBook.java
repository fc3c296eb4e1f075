/*
 * Describes one entry of Tsearch's bookList, with its shelf location, barcode, status and return
 * date, all Strings returned as stored. The bookid field has the same name and type as the one in
 * Tsearch.
 */
package com.fendavex.ecampus.model;

public class UniqueBook {
	private String bookLocation;//所在楼层
	private String barCode;//条形码
	private String bookStatus;//书的状态
	/**
	 * Kept as raw text and not trimmed the way Tbook's date getters trim theirs.
	 */
	private String bookBackDate;//归还日期
	private String bookid;
	public String getBookLocation() {
		return bookLocation;
	}
	public void setBookLocation(String bookLocation) {
		this.bookLocation = bookLocation;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public String getBookStatus() {
		return bookStatus;
	}
	public void setBookStatus(String bookStatus) {
		this.bookStatus = bookStatus;
	}
	public String getBookBackDate() {
		return bookBackDate;
	}
	public void setBookBackDate(String bookBackDate) {
		this.bookBackDate = bookBackDate;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	
}
