/*
 * Writes a caught exception to logcat. In release builds the full stack trace is rendered to a
 * string and logged at info level. Otherwise a marker line is logged and the trace is printed to
 * standard error.
 */
package com.android.clyec.cn.mall1.utils;

import android.util.Log;

import com.android.clyec.cn.mall1.App;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    public static void handleException(Exception e) {
        if (App.isRelease) {
            // The StringWriter captures the trace text so it goes through Log.i instead of
            // System.err.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            String exception = stringWriter.toString();
            Log.i("异常信息我必须看", exception);
        } else {
            Log.i("异常信息我必须看", "-------- 异常信息我必须看 -----");
            e.printStackTrace();
        }
    }
}
