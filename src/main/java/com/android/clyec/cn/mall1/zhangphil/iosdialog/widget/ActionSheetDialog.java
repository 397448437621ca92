/*
 * Builds a full-width menu dialog anchored at the bottom, with an optional title, a stack of
 * tappable text rows and a cancel row. Calls must come in order. The constructor reads the screen
 * width. builder() inflates the layout and creates the Dialog that setTitle, setCancelable and
 * setCanceledOnTouchOutside then change. addSheetItem only queues items, and show() turns the
 * queued items into rows before showing. A row's background depends on whether a title sits above
 * it, so setTitle must be called before show.
 */
package com.android.clyec.cn.mall1.zhangphil.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.clyec.cn.mall1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS风格的底部操作菜单：可选标题、若干选项和“取消”。
 * Usage: new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show();
 * An item click dismisses the sheet and then calls the item's listener.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Read by setSheetItems: when a title is shown, the first item is not treated as the top of
	 * the group.
	 */
	private boolean showTitle = false;
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
	/**
	 * Full display width in pixels, used as the sheet's minimum width so the sheet spans the
	 * screen.
	 */
	private int screenWidth;

	public ActionSheetDialog(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/**
	 * Must run before the setters and show(), because they use the views and the dialog created
	 * here.
	 */
	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		view.setMinimumWidth(screenWidth);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the sheet without calling any item listener.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchored at bottom-left with zero offsets. Together with the minimum width, this makes
		// the sheet fill the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		// Marks the title as shown, so the first item gets a middle or bottom background instead
		// of a top one.
		showTitle = true;
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem  选项文字
	 * @param color    选项文字颜色，null 为蓝色
	 * @param listener 点击回调，参数为选项的序号（从0开始，按添加顺序）
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// Items keep the order they were added in. An item's index in this list is the value
		// passed to its listener.
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// Rows are built from every queued item each time show() runs, and are added after any
		// rows already in lLayout_content.
		setSheetItems();
		dialog.show();
	}

	/** Adds one row per item; the row backgrounds round the outer corners of the group. */
	private void setSheetItems() {
		int size = sheetItemList.size();
		// With no items, only the title and the cancel row appear.
		if (size == 0) {
			return;
		}
		// 45 dp converted to pixels for this screen's density. This is the height of every row.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				context.getResources().getDisplayMetrics());
		for (int i = 0; i < size; i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setGravity(Gravity.CENTER);
			// Example with a title and two items: neither item counts as first, so item 0 gets the
			// middle background and item 1 the bottom one. Without a title, item 0 gets the top
			// background. A single item with no title gets the single-row background.
			boolean first = i == 0 && !showTitle;
			boolean last = i == size - 1;
			if (first && last) {
				textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
			} else if (first) {
				textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
			} else if (last) {
				textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			} else {
				textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			}
			// A null colour falls back to blue.
			SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
			textView.setTextColor(context.getResources().getColor(color.getColorId()));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height);
			if (!first) {
				// A one-pixel gap separates a row from the one above it.
				params.topMargin = 1;
			}
			textView.setLayoutParams(params);
			// Dismisses the sheet first, then calls the listener with the captured index. A null
			// listener just closes the sheet.
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (sheetItem.itemClickListener != null) {
						sheetItem.itemClickListener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView);
		}
	}

	/**
	 * Receives the zero-based index of the tapped item.
	 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	/**
	 * Maps each text colour choice to a colour resource id.
	 */
	public enum SheetItemColor {
		Blue(R.color.actionsheet_blue), Red(R.color.actionsheet_red);

		private int colorId;

		SheetItemColor(int colorId) {
			this.colorId = colorId;
		}

		public int getColorId() {
			return colorId;
		}
	}
}
