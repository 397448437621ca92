/*
 * Shows a thin horizontal ProgressBar across the top of a WebView and drives it from page-load
 * progress reported to a WebChromeClient set in the constructor. onScrollChanged moves the bar to
 * the current scroll offset so it stays at the top of the visible page.
 */
package com.android.clyec.cn.mall1.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 带加载进度条的WebView。进度来自它自己的WebChromeClient，所以调用者可以另设WebViewClient。
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Converts 3 dp to whole pixels for this screen's density; for example, density 2.0 gives
		// 6 px and density 3.0 gives 9 px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		// A thin bar along the top edge.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressbar);
		// A later call to setWebChromeClient by a caller replaces this client, and the bar then
		// stops updating.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden rather than shown full. Any lower value makes it
				// visible again, so starting a new load brings it back.
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);
				} else {
					progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Keeps the bar at the top of the visible page while it scrolls.
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
		// Children of the WebView scroll with its content, so placing the bar at the scroll offset
		// (l, t) pins it to the visible top-left corner.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
