/*
 * Answers the download prompt. Confirm closes the dialog, stores false under the isOnlyWifi
 * preference and then starts the download; cancel only closes the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * Download confirmation listener
 */
class MobileDataConfirmListener implements DeleteListener {

    final SearchActivity activity;
    MobileDataConfirmListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        // Written before startDownload runs, so the stored choice is already in place when the
        // download begins.
        PrefsHelper.getInstance(activity).put("isOnlyWifi", false);
        activity.startDownload();
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }

}
