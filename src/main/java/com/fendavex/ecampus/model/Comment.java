/*
 * Holds one comment's author and text, and offers getters only.
 */
package com.fendavex.ecampus.model;

/**
 * 对回复的评论
 */
public class Comment {
	private Student student;//评论者
	private String content;
	public Student getStudent() {
		return student;
	}
	public String getContent() {
		return content;
	}
}
