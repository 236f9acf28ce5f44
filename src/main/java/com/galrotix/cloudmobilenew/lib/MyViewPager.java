/*
 * A ViewPager whose swiping can be switched off. While scrollable is false it neither intercepts
 * nor handles touches, so page swipes stop but child views still receive their touches.
 */
package com.galrotix.cloudmobilenew.lib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
@SuppressLint("ClickableViewAccessibility")
public class MyViewPager extends ViewPager {

	/**
	 * Defaults to false, so swiping stays off until setScrollable(true) is called.
	 */
	private boolean scrollable;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onInterceptTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

}
