/*
 * Static logging helpers that write under one tag. They are gated by the DEBUG constant, which is
 * fixed to true here.
 */
package com.cyrabex.sdk.utils;

import android.util.Log;

/**
 * SDK日志输出，DEBUG为false时不输出
 */
public class T {

	private static final String TAG = "QTSDK";
	private static final boolean DEBUG = true;

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void e(Throwable e) {
		if (DEBUG) {
			// Logs the throwable's toString as the message, plus its stack trace.
			Log.e(TAG, e.toString(), e);
		}
	}
}
