package com.android.clyec.cn.mall1.kankan.wheel.widget;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
    
	/**
	 * oldValue is the position before the change and newValue the position after it.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
