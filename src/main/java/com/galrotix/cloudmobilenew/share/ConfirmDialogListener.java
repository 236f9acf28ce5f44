/*
 * Chains two dialogs and carries the given path from the first to the second; cancelling the
 * confirm dialog only closes it, so nothing is sent.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.ChukuDialog;
import com.galrotix.cloudmobilenew.lib.DeleteListener;

/** On confirm, opens a ChukuDialog whose input is handled by InputResultListener. */
class ConfirmDialogListener implements DeleteListener {
    final WenkuFileListFragment3 fragment;
    private final String path;

    ConfirmDialogListener(WenkuFileListFragment3 f, String path) {
        this.fragment = f;
        this.path = path;
    }

    @Override public void onConfirm() {
        fragment.confirmDialog.dismiss();
        // The ChukuDialog is kept in the fragment's loadingDialog field so that
        // InputResultListener can dismiss it after input or cancel.
        fragment.loadingDialog = new ChukuDialog(fragment.activity);
        fragment.loadingDialog.setListener(new InputResultListener(this, path));
        fragment.loadingDialog.show();
    }
    @Override public void onCancel() {
        fragment.confirmDialog.dismiss();
    }
}
