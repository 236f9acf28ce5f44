/*
 * Confirm dialog callback for downloading: on confirm it saves isOnlyWifi as false through
 * PrefsHelper and then starts downloadSelected. Cancel only dismisses the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmCallback implements DeleteListener {
    final FileSearchFragment owner;

    WifiConfirmCallback(FileSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onConfirm() {
        owner.confirmDialog.dismiss();
        // The preference is saved before downloadSelected, so the download code that runs next
        // reads false.
        PrefsHelper.getInstance(owner.activity).put("isOnlyWifi", false);
        owner.downloadSelected();
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
    }
}
