package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

/**
 * Answers the "still shared, go on?" dialog: confirming deletes the selected entries. Cancel only
 * closes the dialog.
 */
class  RefreshConfirm implements DeleteListener{

    final SearchActivity activity;

    RefreshConfirm(SearchActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onConfirm() {
        activity.dialog.dismiss();
        activity.deleteSelectedEntities();
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }
}
