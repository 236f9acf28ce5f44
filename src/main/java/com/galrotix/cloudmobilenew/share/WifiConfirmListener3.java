/*
 * Listener for the Wi-Fi-only warning shown by downloadSelected. Continue turns the isOnlyWifi
 * preference off and calls downloadSelected again, which then passes its check. Cancel only closes
 * the dialog, leaving the selection and enabled flags as they were.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

class WifiConfirmListener3 implements DeleteListener {
    final FileShareFragment fragment;

    WifiConfirmListener3(FileShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.confirmDialog.dismiss();
        PrefsHelper.getInstance(fragment.mainActivity).put("isOnlyWifi", Boolean.valueOf(false));
        fragment.downloadSelected();
    }

    @Override
    public void onCancel() {
        fragment.confirmDialog.dismiss();
    }
}
