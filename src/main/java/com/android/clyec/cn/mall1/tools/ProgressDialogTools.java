/*
 * Keeps one shared progress dialog for the app, shows it as non-cancelable and closes it on
 * request. Both show methods reuse the cached dialog only when its owner activity is the given
 * context; otherwise they build a new one. closeProgressDialog dismisses the dialog and clears the
 * cache, so the next show builds a fresh dialog.
 */
package com.android.clyec.cn.mall1.tools;

import android.content.Context;

import com.android.clyec.cn.mall1.custom_dialog.CustomProgrssDialog;

public class ProgressDialogTools {

	private static CustomProgrssDialog m_customProgrssDialog;

	public static void showProgressDialog(Context context) {

		// This is a reference comparison, so only the very same context object reuses the cached
		// dialog.
		if (m_customProgrssDialog == null || m_customProgrssDialog.getOwnerActivity() != context)// 别的页面留下的不再用
			m_customProgrssDialog = CustomProgrssDialog
					.createProgrssDialog(context);

		// If the factory returns null, nothing is shown.
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog
					.show();
			m_customProgrssDialog
					.setCancelable(false);
		}
	}

	public static void showProgressDialog(Context context, String msg) {

		if (m_customProgrssDialog == null || m_customProgrssDialog.getOwnerActivity() != context)// 别的页面留下的不再用
			m_customProgrssDialog = CustomProgrssDialog
					.createProgrssDialog(context);

		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.setMessage(msg);
			m_customProgrssDialog
					.show();
			// Called after show, so the back key does not dismiss the dialog; in this class,
			// closeProgressDialog closes it.
			m_customProgrssDialog
					.setCancelable(false);
		}
	}

	public static void closeProgressDialog() {
		if (m_customProgrssDialog != null) {
			m_customProgrssDialog.dismiss();
			// Clearing the field makes the next show create a new dialog and drops the reference
			// to its activity.
			m_customProgrssDialog = null;
		}
	}
}
