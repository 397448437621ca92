/*
 * Callback contract that receives a CustomScrollView with its new and previous scroll offsets.
 */
package com.android.clyec.cn.mall1.custom_view;

public interface ScrollViewListener {
    void onScrollChanged(CustomScrollView scrollView, int x, int y,
                         int oldx, int oldy);

}
