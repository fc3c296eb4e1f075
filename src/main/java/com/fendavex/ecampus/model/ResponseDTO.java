/*
 * Holds an incoming chat response's code and typed payload, exposed through getters only.
 */
package com.fendavex.ecampus.model;

import com.google.gson.annotations.Expose;

/**
 * 聊天服务器的应答, code与请求相同
 */
public class ResponseDTO<T> {
	@Expose
	private int code;
	@Expose
	private T object;
	public int getCode() {
		return code;
	}
	public T getObject() {
		return object;
	}
}
