package com.android.clyec.cn.mall1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UIutil {

	/**
	 * 跳转到指定页面（无参数，不等待结果）。
	 * Outside an Activity (e.g. an application context) the new screen needs its own task.
	 */
	public static void JumpActivity(Context context, Class<?> cls) {
		// No extras are added.
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
