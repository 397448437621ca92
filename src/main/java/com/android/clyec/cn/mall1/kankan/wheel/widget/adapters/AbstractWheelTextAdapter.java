/*
 * Supplies each wheel row as a centred, single-line TextView whose text comes from the subclass's
 * getItemText. A TextView passed in as convertView is reused, keeping its styling and taking new
 * text. Empty rows are the same kind of view with no text. Data-set observers are kept in a list
 * that is created on first registration.
 */
package com.android.clyec.cn.mall1.kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 文字滚轮适配器：每一项是一个居中的单行TextView，文字由子类的getItemText给出。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	/** 文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/** 文字大小（sp） */
	public static final int DEFAULT_TEXT_SIZE = 18;
	/** 每项上下留白（dp） */
	private static final int ITEM_PADDING = 8;

	protected Context context;
	/**
	 * Stays null until the first registration; unregistering before then does nothing.
	 */
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns text for specified item
	 * @param index the item index
	 * @return the text of specified items, or null
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null, which WheelView replaces with a blank view.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = getTextView(convertView);
		CharSequence text = getItemText(index);
		// A null text is shown as an empty row.
		view.setText(text == null ? "" : text);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	private TextView getTextView(View convertView) {
		// A reused view keeps the colour, size and padding it was given when it was created.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		// Converts 8 dp to pixels for the screen's density, so each row gets 16 px above and below
		// at density 2.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING,
				context.getResources().getDisplayMetrics());
		view.setPadding(0, padding, 0, padding);
		return view;
	}
}
