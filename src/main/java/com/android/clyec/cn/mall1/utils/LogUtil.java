/*
 * Info-level logging that does nothing whenever App.isRelease is true.
 */
package com.android.clyec.cn.mall1.utils;

import android.util.Log;

import com.android.clyec.cn.mall1.App;

public class LogUtil {
	public static  void i(String tag, Object msg) {
		if (App.isRelease) return;
		Log.i(tag, String.valueOf(msg));
	}
}
