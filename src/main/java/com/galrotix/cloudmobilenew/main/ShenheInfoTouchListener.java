/*
 * Consumes move gestures on its view. ACTION_MOVE returns true, so the view's own handling never
 * sees it. Other actions return false and pass through.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.MotionEvent;
import android.view.View;

class ShenheInfoTouchListener implements View.OnTouchListener {

    final ShenheInfoActivity activity;

    ShenheInfoTouchListener(ShenheInfoActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            return true;
        }
        return false;
    }
}
