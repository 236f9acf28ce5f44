/*
 * Dismisses TagFileFragment's confirm dialog on either button. Only confirm goes on to call
 * deleteSelected, the same steps RefreshDismissListener takes.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class ReloadDismissListener implements DeleteListener {
    final TagFileFragment fragment;

    ReloadDismissListener(final TagFileFragment tff) {
        this.fragment = tff;
    }

    @Override
    public void onConfirm() {
        this.fragment.confirmDialog.dismiss();
        this.fragment.deleteSelected();
    }

    @Override
    public void onCancel() {
        this.fragment.confirmDialog.dismiss();
    }
}
