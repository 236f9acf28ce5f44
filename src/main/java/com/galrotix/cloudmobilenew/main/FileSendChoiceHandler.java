/*
 * Handler for FileSendChoiceFileActivity that ignores every message: any code reaches the default
 * branch and returns without acting.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;

class FileSendChoiceHandler extends Handler {
    final FileSendChoiceFileActivity activity;
    
    FileSendChoiceHandler(FileSendChoiceFileActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        default:
            return;
        }
    }
}
