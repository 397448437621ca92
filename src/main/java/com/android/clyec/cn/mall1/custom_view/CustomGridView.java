package com.android.clyec.cn.mall1.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：放在ScrollView或列表项里时按全部内容的高度显示。
 */
public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size a MeasureSpec can carry, so every row is measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// Only the height ignores the parent's limit; the width passes through unchanged.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
