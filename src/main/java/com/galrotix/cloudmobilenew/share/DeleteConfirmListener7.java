/*
 * Answers the delete confirmation dialog: both buttons dismiss browser.confirmDialog, and only
 * confirming goes on to delete the selected items.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class DeleteConfirmListener7 implements DeleteListener {
    final PersonFragment browser;

    DeleteConfirmListener7(final PersonFragment browser) {
        this.browser = browser;
    }

    @Override
    public void onConfirm() {
        browser.confirmDialog.dismiss();
        browser.deleteSelected();
    }

    @Override
    public void onCancel() {
        browser.confirmDialog.dismiss();
    }
}
