package com.android.clyec.cn.mall1.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.clyec.cn.mall1.R;

/**
 * 统一的提示框。
 */
public class ToastTools {

	/**
	 * 短时间文字提示（toast_custom）。
	 * The context may come from getActivity() inside a late network callback, where it is already
	 * null; then nothing is shown.
	 */
	public static void showShortToast(Context context, String msg) {
		show(context, msg, R.layout.toast_custom);
	}

	/**
	 * 带图标的提示（toast_custom2），显示在屏幕中间。
	 */
	public static void showImageToast(Context context, String msg) {
		Toast toast = show(context, msg, R.layout.toast_custom2);
		if (toast != null) {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * makeText keeps the text on the toast itself; the custom layout only changes its look.
	 */
	private static Toast show(Context context, String msg, int layout) {
		// Callers get null and must check it.
		if (context == null) {
			return null;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		View view = LayoutInflater.from(context).inflate(layout, null);
		// The layout must contain a TextView with id toast_message.
		TextView toast_message = (TextView) view.findViewById(R.id.toast_message);
		toast_message.setText(msg);
		toast.setView(view);
		toast.show();
		return toast;
	}
}
