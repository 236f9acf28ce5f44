/*
 * Listener for the download-over-mobile-data prompt. Confirm closes the dialog, stores false under
 * "isOnlyWifi" in preferences, then downloads the selection. Cancel only closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmCallback2 implements com.galrotix.cloudmobilenew.lib.DeleteListener {

    final YunpanFragment3 owner;

    WifiConfirmCallback2(YunpanFragment3 owner) {
        this.owner = owner;
    }
    @Override
    public void onConfirm() {
        owner.dialog.dismiss();
        PrefsHelper.getInstance(owner.activity)
                .put("isOnlyWifi", false);
        owner.downloadSelected();
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
