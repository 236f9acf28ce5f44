package com.galrotix.cloudmobilenew.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时提亮View背景，抬起或取消时恢复；不消费事件，点击照常传递。
 */
class PassTouchListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		if (background != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				background.setColorFilter(0xFF555555, PorterDuff.Mode.SCREEN);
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
