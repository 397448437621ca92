/*
 * Shows the given view in a dialog styled ActionSheetDialogStyle that sits at the bottom of the
 * screen, spans its full width and is as tall as its content needs.
 */
package com.android.clyec.cn.mall1.payui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.clyec.cn.mall1.R;

/**
 * 从屏幕底部弹出、与屏幕同宽的对话框，显示给定的视图（支付密码面板）。
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity context, View contentView) {
		super(context, R.style.ActionSheetDialogStyle);
		setContentView(contentView);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
}
