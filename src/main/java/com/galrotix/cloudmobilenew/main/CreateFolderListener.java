/*
 * Handles the two buttons of a reason-entry dialog held by the FolderChoiceCallback's activity.
 * Cancel only dismisses chukuDialog. Confirm dismisses it, shows the loading dialog, then submits
 * parentPath, the entered reason and the activity's managerId through CloudApi.insertApproval,
 * with the reply going to handler8.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.ReasonListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class CreateFolderListener implements ReasonListener {
    final FolderChoiceCallback owner;
    private final String parentPath;

    CreateFolderListener(FolderChoiceCallback deptChoiceCallback, String parentPath) {
        this.owner = deptChoiceCallback;
        this.parentPath = parentPath;
    }

    @Override
    public void onCancel() {
        this.owner.activity.chukuDialog.dismiss();
    }

    @Override
    public void onReasonConfirmed(String reason) {
        this.owner.activity.chukuDialog.dismiss();
        this.owner.activity.showLoadingDialog();
        CloudApi.getInstance(this.owner.activity.getApplicationContext()).insertApproval(this.parentPath,
                reason, this.owner.activity.managerId, "", this.owner.activity.handler8);
    }
}
