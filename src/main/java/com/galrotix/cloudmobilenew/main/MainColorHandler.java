/*
 * Main-thread Handler that sets MainActivity's contentLayout background to the main_color resource
 * when message 0 arrives; any other code is ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.R;

class MainColorHandler extends Handler {
    final MainActivity activity;

    MainColorHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                // The color is resolved through getResources().getColor(int) each time the message
                // arrives.
                activity.contentLayout.setBackgroundColor(activity
                        .getResources().getColor(R.color.main_color));
                break;
        }
    }
}
