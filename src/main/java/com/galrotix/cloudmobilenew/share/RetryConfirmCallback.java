/*
 * Confirm closes the owner's dialog and then deletes the selected files; cancel only closes it.
 */
package com.galrotix.cloudmobilenew.share;

class RetryConfirmCallback implements com.galrotix.cloudmobilenew.lib.DeleteListener {

    final YunpanFragment3 owner;

    RetryConfirmCallback(YunpanFragment3 owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.dialog.dismiss();
        owner.deleteSelected();
    }

    @Override
    public void onCancel() {
        owner.dialog.dismiss();
    }
}
