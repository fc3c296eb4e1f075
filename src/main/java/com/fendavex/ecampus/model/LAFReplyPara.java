/*
 * Carries one reply on a lost-and-found post: its id, replier, text, reply time and the list of
 * comments made on it. Unlike LAF, it does not implement Serializable.
 */
package com.fendavex.ecampus.model;

import java.util.Date;
import java.util.List;

/**
 * 失物招领的一条回复及其评论
 */
public class LAFReplyPara {
	private int id;
	private Student student;//回复者
	private String content;
	private Date replytime;//回复时间
	private List<Comment> commentList;//对这条回复的评论
	public int getId() {
		return id;
	}
	public Student getStudent() {
		return student;
	}
	public String getContent() {
		return content;
	}
	public Date getReplytime() {
		return replytime;
	}
	public List<Comment> getCommentList() {
		return commentList;
	}
}
