/*
 * Builds an outgoing chat request. Callers set a code and a typed payload, and the class has no
 * getters.
 */
package com.fendavex.ecampus.model;

import com.google.gson.annotations.Expose;

/**
 * 发给聊天服务器的请求, code: 100连接 101登录 102退出 103聊天
 */
public class RequestDTO<T> {
	@Expose
	private int code;
	@Expose
	private T object;
	public void setCode(int code) {
		this.code = code;
	}
	public void setObject(T object) {
		this.object = object;
	}
}
