/*
 * Background task that decodes the image at activity.imagePath through showMessageDialog. It
 * reports the outcome through activity.resultHandler: code 300 with the decoded text, or code 303
 * with a failure text.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Message;

import com.google.zxing.Result;

class DecodeRunnable implements Runnable {
    final MipcaActivityCapture activity;

    DecodeRunnable(MipcaActivityCapture activitycapture) {
        activity = activitycapture;
    }

    @Override
    public void run() {
        // A null Result means nothing could be decoded from the image.
        Result result = activity.showMessageDialog(activity.imagePath);
        if (result != null) {
            // obtainMessage binds the message to resultHandler, so the outcome is handled on that
            // handler's thread rather than on this one.
            Message message = activity.resultHandler.obtainMessage();
            message.what = 300;
            message.obj = result.getText();
            activity.resultHandler.sendMessage(message);
        } else {
            Message message1 = activity.resultHandler
                    .obtainMessage();
            message1.what = 303;
            message1.obj = "Scan failed!";
            activity.resultHandler.sendMessage(message1);
        }
    }
}
