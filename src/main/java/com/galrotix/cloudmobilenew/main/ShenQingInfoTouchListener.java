/*
 * Consumes move gestures on the view it is attached to. ACTION_MOVE returns true, so the view's
 * own onTouchEvent never sees a move. Every other action returns false and passes through.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.MotionEvent;
import android.view.View;

class ShenQingInfoTouchListener implements View.OnTouchListener {

    final ShenQingInfoActivity activity;

    ShenQingInfoTouchListener(ShenQingInfoActivity handlerActivity) {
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
