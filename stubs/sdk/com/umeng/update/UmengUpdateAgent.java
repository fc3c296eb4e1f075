package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service: there is never a newer version, and the caller gives no
 * listener to tell.
 */
public class UmengUpdateAgent {

	public static void forceUpdate(Context context) {
	}
}
