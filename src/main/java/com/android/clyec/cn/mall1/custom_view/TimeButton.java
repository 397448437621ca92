package com.android.clyec.cn.mall1.custom_view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.android.clyec.cn.mall1.App;

import java.util.HashMap;

/**
 * 获取短信验证码的倒计时按钮。
 * The activity handles the click itself (doClick) and calls StartTiming(); while counting the
 * button is disabled and shows the seconds left. onDestroy() keeps a running countdown in
 * App.map under the activity's class name, and onCreate() of the next instance of that activity
 * continues it, so leaving and reopening the screen does not allow a new code early.
 */
public class TimeButton extends Button {
	/**
	 * 60 * 1000 ms = 60 s by default.
	 */
	private long length = 60 * 1000;
	private String textBefore;
	private String textAfter = "秒";
	/** SystemClock.elapsedRealtime() at which the countdown ends; 0 when not counting */
	private long endTime;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text set in the layout becomes the idle text.
		textBefore = getText().toString();
	}

	/**
	 * 恢复上次离开页面时未走完的倒计时
	 */
	public void onCreate(Bundle bundle) {
		// No countdown has been saved yet.
		if (App.map == null) {
			return;
		}
		// remove, so a saved end is used at most once; an expired one is dropped as well.
		Long end = App.map.remove(getKey());
		// elapsedRealtime keeps counting through sleep, so time spent away still counts; an end
		// already passed leaves the button idle.
		if (end != null && end > SystemClock.elapsedRealtime()) {
			endTime = end;
			update();
		}
	}

	/**
	 * 保存未走完的倒计时，停止计时
	 */
	public void onDestroy() {
		removeCallbacks(tick);
		// Only a countdown that is still running is saved.
		if (endTime > SystemClock.elapsedRealtime()) {
			if (App.map == null) {
				App.map = new HashMap<String, Long>();
			}
			App.map.put(getKey(), endTime);
		}
		// Reset after saving so that setTextBefore treats the button as idle.
		endTime = 0;
	}

	/**
	 * 开始倒计时
	 */
	public void StartTiming() {
		// length is read here, so setLenght affects only countdowns started after it.
		endTime = SystemClock.elapsedRealtime() + length;
		update();
	}

	/** 倒计时时数字后面的文字 */
	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	/** 未计时时显示的文字 */
	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (endTime == 0) {
			setText(textBefore);
		}
		return this;
	}

	/** 倒计时时长（毫秒） */
	public TimeButton setLenght(long length) {
		this.length = length;
		return this;
	}

	private String getKey() {
		// One key per activity class, so two TimeButtons in one activity share a single entry.
		return getContext().getClass().getName() + "_TimeButton";
	}

	/** Shows the seconds left and ticks again, or ends the countdown. */
	private void update() {
		removeCallbacks(tick);
		long left = endTime - SystemClock.elapsedRealtime();
		if (left <= 0) {
			endTime = 0;
			setEnabled(true);
			setText(textBefore);
			return;
		}
		setEnabled(false);
		// Rounds up: 59 001 ms left shows 60 and 1 ms shows 1, so 0 never shows while disabled.
		setText((left + 999) / 1000 + textAfter);
		// The next tick falls on the next whole second.
		long delay = left % 1000;
		// E.g. with 5 400 ms left it shows 6, and the next tick comes in 400 ms, when 5 000 ms are
		// left and 5 shows.
		postDelayed(tick, delay == 0 ? 1000 : delay);
	}
}
