/*
 * Touch listener for NotiTongzhiActivity that swallows move events on its view and passes down, up
 * and every other action on.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.MotionEvent;
import android.view.View;

class NotiTongzhiTouchListener implements View.OnTouchListener {
    final NotiTongzhiActivity activity;

    NotiTongzhiTouchListener(NotiTongzhiActivity notitongzhiactivity) {
        activity = notitongzhiactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Returning false for everything except move lets the view still react to taps.
        boolean flag = false;

        // consume move events (action 2)
        if (2 == motionevent.getAction()) {
            flag = true;
        }
        return flag;
    }
}
