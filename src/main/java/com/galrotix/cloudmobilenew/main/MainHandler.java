/*
 * Main-thread Handler for MainActivity that reacts only to code 5. A successful BaseResponse opens
 * showMessageDialog with its user id, while failures and all other codes are dropped silently, the
 * same as code 5 in LoginHandler.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.BaseResponse;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 5:
                BaseResponse baseresponse = (BaseResponse) message.obj;
                if (baseresponse.getSuccess()) {
                    activity
                            .showMessageDialog(baseresponse
                                    .getUserId());
                }
                break;
        }
    }
}
