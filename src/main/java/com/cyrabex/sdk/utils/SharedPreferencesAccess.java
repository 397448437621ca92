/*
 * Wraps a private preferences file named qt_sdk behind a lazily created singleton, for reading and
 * writing strings.
 */
package com.cyrabex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK配置存储（如 API_URL），单例
 */
public class SharedPreferencesAccess {

	private static final String PREFS_NAME = "qt_sdk";
	private static SharedPreferencesAccess instance;
	private SharedPreferences sp;

	private SharedPreferencesAccess(Context context) {
		sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context creates the instance, and later calls ignore their context.
	 * synchronized stops two threads from creating two instances.
	 */
	public static synchronized SharedPreferencesAccess getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesAccess(context);
		}
		return instance;
	}

	public void putString(String key, String value) {
		// commit() writes synchronously and blocks the calling thread until the value is stored.
		sp.edit().putString(key, value).commit();
	}

	public String getString(String key, String def) {
		return sp.getString(key, def);
	}
}
