/*
 * Runs an auto-playing banner of two bundled images in a ViewPager, with one indicator dot per
 * page. A Runnable posted on this view advances the pager. Every page change, automatic or swiped,
 * recolours the dots and re-arms that Runnable, so the interval restarts from the latest change.
 * Scheduling depends on two pieces of state: the attached flag and whether the bitmaps are loaded.
 * destoryBitmaps cancels the timer and releases the images, and the window becoming visible or
 * regaining focus calls restore. One ImageView per page is created once and reused by the adapter.
 */
package com.android.clyec.cn.mall1.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.clyec.cn.mall1.R;

/**
 * 首页轮播图：自带图片（drawable a、b），自动翻页，底部圆点指示当前页。
 * The bitmaps are decoded here, so destoryBitmaps() can free them while the page is not shown;
 * they are decoded again when the window shows or gets the focus back.
 */
public class SlideShowView extends FrameLayout {
	/** 轮播图片，与布局里的圆点 v_dot1、v_dot2 一一对应 */
	private static final int[] IMAGE_IDS = {R.drawable.a, R.drawable.b};
	/** 自动翻页间隔 */
	private static final long PLAY_INTERVAL = 5000;

	private ViewPager viewPager;
	/**
	 * showDot compares each index with the page position, so dots[i] is the indicator for page i.
	 */
	private View[] dots;
	private ImageView[] imageViews;
	/**
	 * Null means released. loadBitmaps decodes only when this is null, and schedule posts nothing
	 * while it is null.
	 */
	private Bitmap[] bitmaps;
	/**
	 * True from onAttachedToWindow until onDetachedFromWindow. schedule posts nothing while it is
	 * false.
	 */
	private boolean attached;

	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// Wraps around: from page 1 of 2, the next item is (1 + 1) % 2 = 0. setCurrentItem
			// fires onPageSelected, whose schedule() call posts this task again, which keeps the
			// loop running.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % IMAGE_IDS.length);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dots = new View[]{findViewById(R.id.v_dot1), findViewById(R.id.v_dot2)};
		imageViews = new ImageView[IMAGE_IDS.length];
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = new ImageView(context);
			imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		loadBitmaps();
		viewPager.setAdapter(new SlideAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
				// A manual swipe also waits a full interval before the next automatic page.
				schedule();
			}
		});
		// The page listener is registered after the adapter is set, so the first page's dot is
		// highlighted explicitly here.
		showDot(0);
	}

	/**
	 * 释放图片（页面不可见时调用）
	 */
	public void destoryBitmaps() {
		// Cancels first so that no automatic page turn is pending while the images are gone.
		removeCallbacks(playTask);
		// The bitmaps are loaded in the constructor, so this early return makes a second call with
		// no reload in between a no-op.
		if (bitmaps == null) {
			return;
		}
		for (int i = 0; i < imageViews.length; i++) {
			// Each ImageView drops its drawable before its bitmap is recycled, so the view does
			// not keep a recycled bitmap to draw.
			imageViews[i].setImageDrawable(null);
			if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
				bitmaps[i].recycle();
			}
		}
		bitmaps = null;
	}

	private void loadBitmaps() {
		// Already loaded, so repeated restore calls from visibility and focus changes do not
		// decode again.
		if (bitmaps != null) {
			return;
		}
		bitmaps = new Bitmap[IMAGE_IDS.length];
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. This halves memory,
		// at the cost of the alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		for (int i = 0; i < IMAGE_IDS.length; i++) {
			bitmaps[i] = BitmapFactory.decodeResource(getResources(), IMAGE_IDS[i], options);
			imageViews[i].setImageBitmap(bitmaps[i]);
		}
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}

	private void schedule() {
		// Removing first keeps at most one pending playTask. Calls from page changes, visibility
		// and focus then restart the interval instead of stacking extra page turns.
		removeCallbacks(playTask);
		if (attached && bitmaps != null) {
			postDelayed(playTask, PLAY_INTERVAL);
		}
	}

	/** Brings the images back after destoryBitmaps and restarts the play. */
	private void restore() {
		loadBitmaps();
		schedule();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		schedule();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cleared before the callbacks are removed, so a schedule() that runs afterwards posts
		// nothing.
		attached = false;
		removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Runs on each change to VISIBLE while attached. If the bitmaps are still loaded, restore
		// only re-arms the timer, because loadBitmaps returns early.
		if (visibility == VISIBLE && attached) {
			restore();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Reloads on focus only after destoryBitmaps has set bitmaps to null. Other focus changes
		// leave the images and the timer alone.
		if (hasWindowFocus && bitmaps == null) {
			restore();
		}
	}

	/**
	 * instantiateItem adds the single stored ImageView for a page and returns it as the key, which
	 * isViewFromObject matches by identity. destroyItem only detaches it, so the same view comes
	 * back when paged in again.
	 */
	private class SlideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return IMAGE_IDS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews[position]);
			return imageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
