/*
 * Holds a pushed notice's title, content and time, all as strings, with getters only.
 */
package com.fendavex.ecampus.model;

/**
 * 一条推送的历史消息
 */
public class PushMsg {
	private String title;
	private String content;
	private String time;//推送时间,原样显示
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getTime() {
		return time;
	}
}
