/*
 * Renders adapter rows as a vertical wheel whose middle row is the selected item, and moves them
 * with drags and flings. Touch events go to a GestureDetector: drags feed doScroll directly, while
 * flings start a Scroller that computeScroll drains into doScroll on each frame. doScroll keeps
 * scrollingOffset within half a row by moving currentItem, which notifies change listeners.
 * finishScrolling sets the offset back to zero so the selected row snaps to the centre. Each
 * measure and draw pass rebuilds the row layout around currentItem, reusing the previous row
 * views, and measures it to get the row height.
 */
package com.android.clyec.cn.mall1.kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.android.clyec.cn.mall1.R;
import com.android.clyec.cn.mall1.kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列适配器给出的条目，当前项停在中间（背景 wheel_val），可拖动和快速滑动，
 * 松手后停在最近的一项上。
 * The item views are laid out in a LinearLayout that is not attached to any window; the wheel
 * draws it shifted by the scroll offset.
 */
public class WheelView extends View {
	/** 默认可见条目数 */
	private static final int DEF_VISIBLE_ITEMS = 5;

	/**
	 * Source of the rows; when null the wheel counts zero items, so onDraw draws only the
	 * background and onTouchEvent ignores input.
	 */
	private WheelViewAdapter viewAdapter;
	/**
	 * Index of the row drawn in the middle; changes after construction go through changeItem so
	 * change listeners hear of them.
	 */
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Height of the tallest row from the last measureItems call; while it is zero, doScroll and
	 * taps do nothing.
	 */
	private int itemHeight = 0;
	/** Pixels the items are moved down from the rest position; |offset| stays within half an item. */
	private int scrollingOffset = 0;
	/**
	 * True from startScrolling until finishScrolling, so the started and finished callbacks fire
	 * once per gesture rather than once per move event.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Scroller position already passed to doScroll; computeScroll hands on only the difference,
	 * and onFling resets it to 0 because each fling starts at y = 0.
	 */
	private int lastScrollY;

	private LinearLayout itemsLayout;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private Drawable centerDrawable;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	/**
	 * Any change or invalidation in the adapter's data drops the offset and triggers a new measure
	 * and draw, which rebuild the rows.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// Stops a running fling so that touching the wheel halts it; returning true lets the
			// detector go on to report scrolls and flings for this touch.
			scroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the old position minus the new one, so negating it gives the finger's
			// movement: dragging down 10 px moves the rows down 10 px.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			lastScrollY = 0;
			// The fling starts at y = 0 with no horizontal part, and its bounds are wide enough
			// never to stop it; computeScroll turns each new position into a delta.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (!isScrollingPerformed && itemHeight > 0) {
				// Which row was tapped, counted from the middle one.
				int distance = (int) e.getY() - getHeight() / 2;
				// Rounds to the nearest whole row, away from the centre: with itemHeight 40, a tap
				// 50 px below centre gives (50 + 20) / 40 = 1, the next item, and a tap 15 px
				// below gives 35 / 40 = 0, the current one.
				int items = (distance + (distance > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
				int index = currentItem + items;
				// Taps on the blank rows beyond either end of the data notify no one.
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
			}
			return true;
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press enabled the detector stops reporting scrolls once a press has been held,
		// so holding before dragging would freeze the wheel.
		gestureDetector.setIsLongpressEnabled(false);
		// The default wheel background is used only when the layout attributes set none.
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * 设置适配器；当前位置不变，超出新数据范围时由调用者用setCurrentItem重新定位
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Detaches from the previous adapter so its data changes no longer reach this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel();
	}

	/**
	 * 设置可见条目数（中间为当前项）
	 */
	public void setVisibleItems(int count) {
		// The count sets both the number of rows built and the measured height (itemHeight *
		// visibleItems), so both a new layout and a redraw are needed.
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中某一项；位置变化时通知OnWheelChangedListener，超出范围的位置被忽略
	 */
	public void setCurrentItem(int index) {
		// A null adapter or an out-of-range index leaves the selection and the offset as they
		// were.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		// The offset is dropped so the chosen item sits exactly at the centre rather than part-way
		// through a drag.
		scrollingOffset = 0;
		changeItem(index);
		invalidate();
	}

	private void changeItem(int index) {
		// Selecting the item that is already current sends no change callback.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void invalidateWheel() {
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Fills the item layout with the current item in the middle, visibleItems/2 + 1 rows above and
	 * below it (one more than shown, for the rows coming in while scrolling). Rows beyond the data
	 * are the adapter's empty items. Old row views are handed back to the adapter for reuse.
	 */
	private void rebuildItems() {
		// Old children are collected before removeAllViews so each can be offered back to the
		// adapter as the convertView for the row at the same position.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			old.add(itemsLayout.getChildAt(i));
		}
		itemsLayout.removeAllViews();
		// With 5 visible items, half is 3, so rows currentItem-3 through currentItem+3 are built:
		// 7 rows in all.
		int half = visibleItems / 2 + 1;
		int count = getItemsCount();
		for (int i = currentItem - half, k = 0; i <= currentItem + half; i++, k++) {
			View convertView = k < old.size() ? old.get(k) : null;
			View view = null;
			if (viewAdapter != null) {
				view = i >= 0 && i < count ? viewAdapter.getItem(i, convertView, itemsLayout)
						: viewAdapter.getEmptyItem(convertView, itemsLayout);
			}
			// A blank view stands in when there is no adapter or it returns null, so the layout
			// always holds 2 * half + 1 children and onDraw can find the middle one.
			if (view == null) {
				view = new View(getContext());
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	private void measureItems(int width) {
		// A width of 0 measures the rows with no width limit, which yields their natural width.
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = 0;
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			itemHeight = Math.max(itemHeight, itemsLayout.getChildAt(i).getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// The rows have to exist before they can be measured.
		rebuildItems();
		int width = widthSize;
		// Unless the width is fixed, the width comes from the rows' natural width plus padding, at
		// least the suggested minimum and, under AT_MOST, no more than the limit.
		if (widthMode != MeasureSpec.EXACTLY) {
			measureItems(0);
			width = Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(),
					getSuggestedMinimumWidth());
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}
		// The rows are measured again at the final content width, since a narrower width can
		// change their heights.
		measureItems(width - getPaddingLeft() - getPaddingRight());
		// With itemHeight 40, 5 visible items and no padding, the wanted height is 200 px; EXACTLY
		// or AT_MOST can override it.
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		height = Math.max(height, getSuggestedMinimumHeight());
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Rows are rebuilt on every draw because doScroll may have changed currentItem since the
		// last measure.
		rebuildItems();
		measureItems(width);
		// The layout is never attached to a window, so its children get positions only from this
		// explicit call.
		itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
		int center = getHeight() / 2;
		// The highlight is one row high and centred on the view's vertical middle.
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		// The current item is the middle child; its centre goes to the wheel's centre.
		View current = itemsLayout.getChildAt(itemsLayout.getChildCount() / 2);
		canvas.save();
		// With center 100, the current row's top at 120 and its height 40, the shift is 100 - 120
		// - 20 = -40, which puts the row at 80..120; scrollingOffset then moves it off centre
		// during a drag.
		canvas.translate(getPaddingLeft(),
				center - current.getTop() - current.getHeight() / 2 + scrollingOffset);
		itemsLayout.draw(canvas);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still consumed, so touches on a disabled or empty wheel do not reach the
		// views behind it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a surrounding scroll view from taking the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// If the finger lifts with no fling running, the wheel snaps now; if a fling is running,
		// computeScroll snaps it when the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			finishScrolling();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Called on each draw pass; while no fling is running there is nothing to apply.
		if (scroller.isFinished()) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
		}
		// At the end of the fling the wheel snaps; otherwise another frame is requested so the
		// fling keeps moving.
		if (scroller.isFinished()) {
			finishScrolling();
		} else {
			invalidate();
		}
	}

	/**
	 * Moves the items by delta pixels; each half item passed makes the next or previous item the
	 * current one. At the first and last item the wheel stops.
	 */
	private void doScroll(int delta) {
		if (itemHeight == 0) {
			return;
		}
		int count = getItemsCount();
		int item = currentItem;
		scrollingOffset += delta;
		// With itemHeight 40, offset 0 and delta +50, the offset becomes 50, and one step gives 10
		// and the previous item; stepping stops at item 0.
		while (scrollingOffset > itemHeight / 2 && item > 0) {
			scrollingOffset -= itemHeight;
			item--;
		}
		while (scrollingOffset < -itemHeight / 2 && item < count - 1) {
			scrollingOffset += itemHeight;
			item++;
		}
		// Past the first or last item the offset is clamped to half a row (30 becomes 20 with
		// itemHeight 40) and the fling is stopped.
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			scrollingOffset = scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2;
			scroller.forceFinished(true);
		}
		// The item changes after both loops, so listeners get one callback with the final item
		// even when several rows were passed.
		changeItem(item);
		invalidate();
	}

	private void startScrolling() {
		// Only the first scroll or fling of a gesture sends onScrollingStarted.
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/** Settles on the current item. */
	private void finishScrolling() {
		// The offset is set to zero even when no scroll was under way; the finished callback fires
		// only after a start.
		scrollingOffset = 0;
		invalidate();
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
