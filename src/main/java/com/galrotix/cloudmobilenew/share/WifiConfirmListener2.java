/*
 * Confirming turns off the isOnlyWifi preference and then downloads the selection; cancelling just
 * closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmListener2 implements DeleteListener {
    final CloudFileSearchFragment owner;

    WifiConfirmListener2(CloudFileSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        this.owner.deleteDialog.dismiss();
        // Written before downloadSelected, so any read of isOnlyWifi during that call sees false.
        PrefsHelper.getInstance(this.owner.activity).put("isOnlyWifi", Boolean.valueOf(false));
        this.owner.downloadSelected();
    }

    @Override
    public void onCancel() {
        this.owner.deleteDialog.dismiss();
    }
}
