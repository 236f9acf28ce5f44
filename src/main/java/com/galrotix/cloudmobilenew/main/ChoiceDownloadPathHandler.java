/*
 * Main-thread Handler for ChoiceDownloadPathActivity. Message 0 signals that activity.fileList is
 * ready, so the handler hides the loading dialog and reloads the adapter from that list; other
 * codes are ignored.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Handler;
import android.os.Message;

class ChoiceDownloadPathHandler extends Handler {
    final ChoiceDownloadPathActivity activity;

    ChoiceDownloadPathHandler(
            ChoiceDownloadPathActivity choicedownloadpathactivity) {
        activity = choicedownloadpathactivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                break;

            case 0:
                activity.hideLoadingDialog();
                // Clearing before addAll replaces the adapter contents instead of appending, so
                // repeated loads don't duplicate entries.
                activity.adapter.clear();
                activity.adapter.addAll(activity.fileList);
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
