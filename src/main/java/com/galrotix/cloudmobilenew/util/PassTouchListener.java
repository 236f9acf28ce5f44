/*
 * Reuses BlockTouchListener's press handling with SCREEN blending instead of MULTIPLY.
 */
package com.galrotix.cloudmobilenew.util;

import android.graphics.PorterDuff;

/**
 * 按下时提亮View背景，抬起或取消时恢复；不消费事件，点击照常传递。
 */
class PassTouchListener extends BlockTouchListener {

	PassTouchListener() {
		super(0xFF555555, PorterDuff.Mode.SCREEN);
	}
}
