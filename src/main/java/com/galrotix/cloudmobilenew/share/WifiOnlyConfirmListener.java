/*
 * Confirm dialog for downloads in WorkTaskListFragment. Confirming dismisses the dialog, stores
 * false for the "isOnlyWifi" preference, then calls downloadSelected. Cancelling only dismisses.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiOnlyConfirmListener implements DeleteListener {
    final WorkTaskListFragment fragment;

    WifiOnlyConfirmListener(final WorkTaskListFragment wtlf) {
        this.fragment = wtlf;
    }

    @Override
    public void onConfirm() {
        this.fragment.confirmDialog.dismiss();
        // The preference is written before downloadSelected is called.
        PrefsHelper.getInstance(this.fragment.mainActivity).put("isOnlyWifi", false);
        this.fragment.downloadSelected();
    }

    @Override
    public void onCancel() {
        this.fragment.confirmDialog.dismiss();
    }
}
