/*
 * Callback that receives a touch MotionEvent together with a text string.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.MotionEvent;

public interface TextTouchListener {
	public void onTextTouched(MotionEvent event,String text);
}
