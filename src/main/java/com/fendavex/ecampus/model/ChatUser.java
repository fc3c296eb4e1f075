/*
 * Pairs a chat user id with an avatar number. Both fields carry @Expose, so Gson includes them
 * when it serializes only exposed fields.
 */
package com.fendavex.ecampus.model;

import com.google.gson.annotations.Expose;

/**
 * 聊天用户
 */
public class ChatUser {
	@Expose
	private String userId;
	@Expose
	private int icon;//头像编号1-12
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
