/*
 * Answers the fragment's delete confirmation dialog. Confirming dismisses it and deletes the
 * selected items. Cancelling dismisses it and leaves selection mode through the parent fragment.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * 实现删除确定对话框的接口
 */
class DeleteConfirmListener2 implements DeleteListener {

    final FileReceiveFragment owner;

    DeleteConfirmListener2(FileReceiveFragment owner_) {
        owner = owner_;
    }

    @Override
    public void onConfirm() {
        owner.confirmDialog.dismiss();
        owner.deleteSelected();
    }

    @Override
    public void onCancel() {
        owner.confirmDialog.dismiss();
        owner.fileFragment.exitSelectionMode();
    }
}
