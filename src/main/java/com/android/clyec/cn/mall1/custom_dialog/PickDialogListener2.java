/*
 * Callbacks for PickDialog2, passing a list index and its text where given.
 */
package com.android.clyec.cn.mall1.custom_dialog;

public interface PickDialogListener2 {
	void onSure(int index, String content);

	void onCancel();

	void onListItemClick(int index, String content);

	void onListItemLongClick(int index, String content);
}
