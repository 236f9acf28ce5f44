/*
 * Handles the two buttons of the delete confirmation dialog opened by
 * FileShareFragment.showDeleteConfirm. Both close the fragment's shared confirmDialog. Confirm
 * then deletes the enabled rows, and cancel leaves selection mode.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class DeleteConfirmListener4 implements DeleteListener {
    final FileShareFragment fragment;

    DeleteConfirmListener4(FileShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.confirmDialog.dismiss();
        fragment.deleteSelected();
    }

    @Override
    public void onCancel() {
        fragment.confirmDialog.dismiss();
        fragment.operationFragment.exitSelectionMode();
    }
}
