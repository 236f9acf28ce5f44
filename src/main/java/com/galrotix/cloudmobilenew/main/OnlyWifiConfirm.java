/*
 * Both answers dismiss SearchActivity's shared dialog. Only a confirm also writes the preference
 * and then calls the activity's startDownload.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * SearchActivity's "Wi-Fi only" question before a batch download: continue turns the setting
 * off and downloads, cancel only closes the dialog.
 */
class OnlyWifiConfirm implements DeleteListener {
    final SearchActivity activity;

    OnlyWifiConfirm(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        // This is written before startDownload is called, so anything that reads isOnlyWifi during
        // the download already sees false.
        PrefsHelper.getInstance(activity).put("isOnlyWifi", false);
        activity.startDownload();
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
