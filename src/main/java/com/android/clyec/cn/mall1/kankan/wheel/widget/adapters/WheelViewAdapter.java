package com.android.clyec.cn.mall1.kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮查看适配器接口
 */
public interface WheelViewAdapter {
	/**
	 * 获取轮子项目。
	 * @param index 项目索引
	 * @param convertView 重用现有视图
	 * @param parent 父视图
	 * @return the wheel item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 获取为滚轮“空”项目，像向上/向下按钮
	 * @param convertView 重用现有视图
     * @param parent 父视图
	 * @return the empty item view or null
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Register an observer that is called when changes happen to the data used by this
	 * 注册的数据更改发生时叫这个观察。
	 * @param observer the observer to register
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the observer to unregister
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
	
}
