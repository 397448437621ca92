package com.cyrabex.sdk;

import android.content.Context;

/**
 * SDK资源查找：按类型和名称在宿主应用中查找资源id，SDK不带自己的R文件
 */
public class R {

	/**
	 * @param context 宿主应用的Context
	 * @param type    资源类型，如 "id"、"layout"、"string"、"style"、"color"、"drawable"
	 * @param name    资源名称
	 * @return 资源id，找不到时为0
	 */
	public static int id(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
