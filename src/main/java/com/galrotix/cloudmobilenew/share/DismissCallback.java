/*
 * Callback for the host's deleteDialog: both buttons dismiss the dialog, and only confirm then
 * goes on to call deleteSelected on the host.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * 提示框回调
 */
class DismissCallback implements DeleteListener {
    final FileFragment2 host;

    DismissCallback(final FileFragment2 host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.deleteDialog.dismiss();
        host.deleteSelected();
    }

    @Override
    public void onCancel() {
        host.deleteDialog.dismiss();
    }
}
