/*
 * Confirm dialog callback that deletes the selected items on confirm and does nothing more on
 * cancel. Both paths dismiss the dialog first.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class SimpleConfirmCallback implements DeleteListener {
    final FileSearchFragment owner;

    SimpleConfirmCallback(FileSearchFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onConfirm() {
        owner.confirmDialog.dismiss();
        owner.deleteSelected();
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
    }
}
