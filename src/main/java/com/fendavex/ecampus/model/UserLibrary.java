/*
 * Holds a user's library account summary: name, ids, borrow total, amount owed and borrow limit.
 * toString lists every field on one line.
 */
package com.fendavex.ecampus.model;

/**
 * 
 *   用户的图书借阅信息
 *
 */
public class UserLibrary {
	private String username;
	private String userId;
	private String totalBorrow;//总借阅量
	private String arrearage;//应付
	/**
	 * Kept separate from userId; its accessors are getID and setID, following this field's capital
	 * name.
	 */
	private String  ID; //一键通的用户ID
	/**
	 * An int that defaults to 0, while totalBorrow is a String, so comparing the two needs
	 * parsing.
	 */
	private int maxBorrow;//一共可以借阅几本书
	@Override
	public String toString() {
		return "UserLibrary [username=" + username + ", userId=" + userId
				+ ", totalBorrow=" + totalBorrow + ", arrearage=" + arrearage
				+ ", ID=" + ID + ", maxBorrow=" + maxBorrow + "]";
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTotalBorrow() {
		return totalBorrow;
	}
	public void setTotalBorrow(String totalBorrow) {
		this.totalBorrow = totalBorrow;
	}
	public String getArrearage() {
		return arrearage;
	}
	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public int getMaxBorrow() {
		return maxBorrow;
	}
	public void setMaxBorrow(int maxBorrow) {
		this.maxBorrow = maxBorrow;
	}
	
	
}
