/*
 * Holds one news item's title, author, body and release time. It implements Serializable, so a
 * whole item can travel as an intent extra.
 */
package com.fendavex.ecampus.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 一篇投稿(新闻列表的一项)
 */
public class Contribution implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String author;
	private String content;
	private Date releasetime;//发布时间
	public String getTitle() {
		return title;
	}
	public String getAuthor() {
		return author;
	}
	public String getContent() {
		return content;
	}
	public Date getReleasetime() {
		return releasetime;
	}
}
