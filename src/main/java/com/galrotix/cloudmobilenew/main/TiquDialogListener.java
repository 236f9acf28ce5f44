/*
 * Answers the chooser dialog. Confirm closes it, shows the loading dialog and sends one of two
 * requests built from the activity's target, source and applyId fields. Cancel only closes the
 * dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.SafeDialogCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

class TiquDialogListener implements SafeDialogCallback {

    final TiquActivity activity;

    TiquDialogListener(TiquActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void onConfirm() {
        activity.chooserDialog.dismiss();
        activity.showLoadingDialog();
        // operationType selects the request. 0 calls updateCompanyApproval and 1 calls
        // copyCompanyFile. Both post their result to handler24.
        if(activity.operationType ==0){
            // updateCompanyApproval receives applyId twice, in the first and fourth slots, with an
            // empty string in the fifth. copyCompanyFile receives applyId once, third, followed by
            // an empty string.
            CloudApi.getInstance(activity.getApplicationContext())
                    .updateCompanyApproval(activity.applyId, activity.targetId,activity.targetPath,activity.applyId,"",
                            activity.targetName,activity.sourcePath,activity.handler24);
        }else if(activity.operationType ==1){
            CloudApi.getInstance(activity.getApplicationContext()).copyCompanyFile(activity.targetId,activity.targetPath,
                    activity.applyId,"",activity.targetName, activity.sourcePath,activity.handler24);
        }

    }

    @Override
    public void onCancel() {
        // Cancel sends no request and leaves the activity's fields as they were.
        activity.chooserDialog.dismiss();

    }
}
