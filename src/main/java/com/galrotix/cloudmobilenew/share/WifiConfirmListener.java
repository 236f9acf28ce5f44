/*
 * Answers the Wi-Fi-only confirmation dialog that startDownload opens. Cancel only closes the
 * dialog and leaves the selection as it was.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmListener implements DeleteListener {
    final FileSearchListFragment fragment;

    WifiConfirmListener(FileSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm()
    {
        fragment.dialog.dismiss();
        // Turning the preference off first lets the repeated startDownload call skip the dialog
        // and start the download.
        PrefsHelper.getInstance(fragment.activity).put("isOnlyWifi", false);
        fragment.startDownload();
    }

    @Override
    public void onCancel()
    {
        fragment.dialog.dismiss();
    }
}
