/*
 * Static helpers for the SDK: formatting fen as yuan, checking the network, filling request
 * parameters by reflection, and converting a bitmap to PNG bytes.
 */
package com.cyrabex.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Map;

/**
 * SDK工具方法
 */
public class Utils {

	/**
	 * 金额格式化：分转元，保留两位小数，如 1250 -> "12.50"
	 */
	public static String num2String(int fen) {
		// valueOf(fen, 2) moves the decimal point two places left. For example, -5 gives "-0.05"
		// and 0 gives "0.00".
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isCanConnectionNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when no network is active, or when the active network is not yet connected.
		return info != null && info.isConnected();
	}

	/**
	 * 把对象中不为null的字段以 字段名=值 放入请求参数
	 */
	public static void setParamsFromObject(Object obj, Map<String, Object> params) {
		// Reads only the fields declared on the object's own class, not inherited ones. Static
		// fields are skipped, and a null value leaves any existing key in params untouched.
		for (Field field : obj.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// Needed to read private fields, such as those of Order.
			field.setAccessible(true);
			try {
				Object value = field.get(obj);
				if (value != null) {
					params.put(field.getName(), value);
				}
			} catch (IllegalAccessException e) {
				T.e(e);
			}
		}
	}

	/**
	 * Bitmap 转 PNG 字节数组（微信分享缩略图）
	 *
	 * @param needRecycle 转换后是否回收bitmap
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling happens after compression, so the bytes are already written. When needRecycle
		// is true, the caller must not use the bitmap afterwards.
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
