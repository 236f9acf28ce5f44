/*
 * Callback for the prompt shown through host.deleteDialog. Confirm closes it, stores false under
 * isOnlyWifi in the app preferences and then downloads the current selection. Cancel only closes
 * the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.PrefsHelper;

/**
 * 弹出提示框回调
 */
class WifiDialogCallback implements DeleteListener {
    final FileFragment2 host;

    WifiDialogCallback(final FileFragment2 host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.deleteDialog.dismiss();
        PrefsHelper.getInstance(host.activity).put("isOnlyWifi",
                false);
        host.downloadSelected();
    }

    @Override
    public void onCancel() {
        host.deleteDialog.dismiss();
    }
}
