package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * Both buttons dismiss the "still shared, go on?" dialog. Only confirming deletes the selection.
 */
class ConfirmReloadListener implements DeleteListener {
    final SafeSearchActivity activity;

    ConfirmReloadListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.deleteDialog.dismiss();
        this.activity.deleteSelected();
    }

    @Override
    public void onCancel() {
        this.activity.deleteDialog.dismiss();
    }
}
