/*
 * Sends every GET and POST through one static AsyncHttpClient, so all requests share its settings.
 * Each call returns at once, and the response reaches the given handler later.
 */
package com.fendavex.ecampus.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 共用一个AsyncHttpClient发送请求
 */
public class AsyncHttpUtils {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}
}
