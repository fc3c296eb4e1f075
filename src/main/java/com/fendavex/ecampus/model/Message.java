/*
 * Holds one chat message: sender id, text and sender avatar number. Each field has @Expose, so a
 * Gson built to serialize exposed fields only still writes all three.
 */
package com.fendavex.ecampus.model;

import com.google.gson.annotations.Expose;

/**
 * 聊天消息
 */
public class Message {
	@Expose
	private String sendId;//发送者
	@Expose
	private String content;
	@Expose
	private int icon;//发送者头像编号
	public String getSendId() {
		return sendId;
	}
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
