package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * Both buttons close the dialog first; only confirm deletes the selection.
 */
class RefreshConfirmListener implements DeleteListener {
    final CloudFileSearchFragment owner;

    RefreshConfirmListener(CloudFileSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        this.owner.deleteDialog.dismiss();
        this.owner.deleteSelected();
    }

    @Override
    public void onCancel() {
        this.owner.deleteDialog.dismiss();
    }
}
