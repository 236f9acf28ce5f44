/*
 * Answers FileSendManagerActivity's delete confirmation. Confirming closes the dialog, shows
 * loading, deletes the selected items and rebuilds the content layout. Cancelling only rebuilds
 * the layout and closes the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;

class FileSendManagerDialogListener implements DeleteListener {
    final FileSendManagerActivity activity;
    
    FileSendManagerDialogListener(FileSendManagerActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
    	activity.confirmDialog.dismiss();
		activity.showLoadingDialog();
		activity.deleteSelected();
		activity.setupContentLayout();
    }

    public void onCancel() {
    	activity.setupContentLayout();
    	activity.confirmDialog.dismiss();
    }
}
