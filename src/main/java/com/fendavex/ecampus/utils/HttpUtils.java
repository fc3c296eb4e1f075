/*
 * Re-sends the login saved in the "userstudent" preferences to the server's login endpoint. When
 * the JSON reply carries code "0", it stores the parsed user in the shared Constant.user and opens
 * PersonalActivity. Reading the credentials and posting happen right away, but the callbacks run
 * only when the response arrives, so Constant.user changes later. Any other reply or a network
 * failure only shows a short toast.
 */
package com.fendavex.ecampus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fendavex.ecampus.ui.PersonalActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求类
 *
 */
public class HttpUtils {
    /**
     * 用户登录
     *
     * @param context
     */
    public static void netClient(final Context context) {
        RequestParams params = new RequestParams();
        /**
         * 重新登录
         */
        SharedPreferences share = context.getSharedPreferences(
                "userstudent", Context.MODE_PRIVATE);
        // A missing key reads as "", which the check below treats the same as no saved
        // credentials.
        String userId = share.getString("userId", "");
        String password = share.getString("password", "");
        // Both values must be non-empty. Otherwise params becomes null, and the post below is
        // still sent with null params.
        if (!userId.equals("") && !password.equals("")) {
            try {
                params.put("userId", userId);
                params.put("password", password);
            } catch (Exception e) {
                // An error while filling the params also drops them to null instead of stopping
                // the request.
                params = null;
            }
        } else {
            params = null;
        }
        AsyncHttpUtils.post(Constant.TEACH + "/login?", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            // Only a "code" equal to the string "0" counts as success. A reply
                            // without "code" throws JSONException, which is only printed, with no
                            // toast and no navigation.
                            if (json.getString("code").equals("0")) {
                                // The whole reply body is parsed as a Student. ParserUser returns
                                // null on a parse error, so Constant.user can be null even on this
                                // path.
                                Constant.user = JsonParser.ParserUser(content);
                                Intent in = new Intent();
                                in.setClass(context, PersonalActivity.class);
                                context.startActivity(in);
                            } else {
                                Toast.makeText(context, "登录失败！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // Runs on a transport or HTTP error, not on a reply that arrives with a
                        // non-"0" code.
                        super.onFailure(error, content);
                        Toast.makeText(context, "登录失败，请重试！", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }
}
