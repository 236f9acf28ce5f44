/*
 * Answers the wifi-only prompt. Confirming saves isOnlyWifi as false through PrefsHelper and then
 * calls downloadSelected, so the download goes ahead; cancelling only closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiOnlyDisableListener implements DeleteListener {
    final TaskListFragment fragment;

    WifiOnlyDisableListener(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onConfirm() {
        fragment.dialog.dismiss();
        PrefsHelper.getInstance(fragment.activity).put("isOnlyWifi", Boolean.valueOf(false));
        fragment.downloadSelected();
    }
    @Override public void onCancel() { fragment.dialog.dismiss(); }
}
