/*
 * Tints a view's background drawable with a color filter from press to release; the listener keeps
 * only color and mode, so one instance can serve several views.
 */
package com.galrotix.cloudmobilenew.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时压暗View背景，抬起或取消时恢复；不消费事件，点击照常传递。
 */
class BlockTouchListener implements View.OnTouchListener {

	private final int color;
	private final PorterDuff.Mode mode;

	BlockTouchListener() {
		this(0xFFAAAAAA, PorterDuff.Mode.MULTIPLY);
	}

	/** 按下时用color以mode滤过背景 */
	BlockTouchListener(int color, PorterDuff.Mode mode) {
		this.color = color;
		this.mode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		// Views without a background are left as they are, and ACTION_MOVE keeps the tint set on
		// DOWN.
		if (background != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				background.setColorFilter(color, mode);
				v.invalidate();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				background.clearColorFilter();
				v.invalidate();
			}
		}
		return false;
	}
}
