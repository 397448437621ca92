/*
 * Supplies province names to a wheel by index, reading the list given to the constructor on each
 * call.
 */
package com.android.clyec.cn.mall1.kankan.wheel.widget.adapters;

import android.content.Context;

import com.android.clyec.cn.mall1.entity.ProvinceModel;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	
    // items
    private List<ProvinceModel> items;
    
    /**
     * Constructor
     * @param context the current context
     * @param items the wheel items
     */
    public ArrayWheelAdapter(Context context, List<ProvinceModel> items) {
        super(context);
        
        // Only the reference is kept, so later edits to the caller's list change the shown names
        // and count.
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // The result stays null for any index outside 0 to size minus one, e.g. index 3 on a
        // three-item list.
        CharSequence sequence = null;

        // 排除非法索引后，返回省份名称
       if (index >= 0 && index < items.size()) {
            Object item = items.get(index);

            if (item instanceof CharSequence) {
                sequence = (CharSequence) item;
            } else {
                sequence = items.get(index).getName();
            }
        }
        return sequence;
    }
    

    @Override
    public int getItemsCount() {
        // The size is read on every call, and a null list throws a NullPointerException here.
        return items.size();
    }

}
