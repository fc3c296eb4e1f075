/*
 * Mutable holder of six string fields for one borrowed book. Only the default constructor exists,
 * so each field is set one at a time through its setter. Nothing is parsed or checked, so money
 * and date stay as the raw text given.
 */
package com.fendavex.ecampus.model;

public class BorrowBook {
	private String title;
	private String author;
	private String money;
	private String renewId;
	private String renewItem;
	private String date;

	public String getAuthor() {
		return author;
	}

	public String getDate() {
		return date;
	}

	public String getMoney() {
		return money;
	}

	public String getRenewId() {
		return renewId;
	}

	public String getRenewItem() {
		return renewItem;
	}

	public String getTitle() {
		return title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setRenewId(String renewId) {
		this.renewId = renewId;
	}

	public void setRenewItem(String renewItem) {
		this.renewItem = renewItem;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
