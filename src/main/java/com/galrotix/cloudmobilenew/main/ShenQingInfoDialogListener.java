/*
 * Answers the cancel-confirmation dialog. Confirm closes it, shows the loading dialog and asks
 * CloudApi to delete the approval applyId, posting the reply to infoHandler. Cancel only closes
 * the dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ShenQingInfoDialogListener implements DeleteListener {

    final ShenQingInfoActivity activity;

    ShenQingInfoDialogListener(ShenQingInfoActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void onConfirm() {
        activity.cancelDialog.dismiss();
        
        activity.showLoadingDialog();
        CloudApi.getInstance(activity.getApplicationContext()).deleteCompanyApproval(activity.applyId, activity.infoHandler);
    }

    @Override
    public void onCancel() {
        activity.cancelDialog.dismiss();
        
    }
}
