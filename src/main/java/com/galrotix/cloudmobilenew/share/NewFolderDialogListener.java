/*
 * Handles the new-folder dialog's buttons: both close the dialog, and confirm then hands the
 * entered name to operationListener.onMessage when a listener is set.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;

class NewFolderDialogListener implements FileNameListener {
    final YunpanFragment owner;

    NewFolderDialogListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onCancel() {
        owner.newFolderDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String name) {
        // Dismissed before the callback, so the dialog is gone even if the listener throws.
        owner.newFolderDialog.dismiss();
        if (owner.operationListener != null) {
            owner.operationListener.onMessage(name);
        }
    }
}
