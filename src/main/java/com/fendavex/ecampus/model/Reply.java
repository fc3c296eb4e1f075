/*
 * Wraps a single value of any type T, read through getReply.
 */
package com.fendavex.ecampus.model;

/**
 * 服务器应答中reply字段的包装
 */
public class Reply<T> {
	private T reply;
	public T getReply() {
		return reply;
	}
}
