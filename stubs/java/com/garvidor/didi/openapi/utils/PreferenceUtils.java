// Stand-in for the ride-hailing SDK's com.garvidor.didi.openapi.utils.PreferenceUtils: strings in the
// default SharedPreferences.
package com.garvidor.didi.openapi.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
