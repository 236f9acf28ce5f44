package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.ConfirmDialogListener;

/**
 * Confirming runs searchInFolder again. Cancel only closes the dialog.
 */
class  RefreshConfirm implements ConfirmDialogListener{

    final SearchActivity activity;

    RefreshConfirm(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        activity.searchInFolder();
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
