/*
 * Handles the two buttons of the activity's path option dialog. Confirm re-requests the listing of
 * the folder on top of the path stack, and cancel closes the move screen with a slide animation.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.SafeDialogCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

class MovePathConfirmListener implements SafeDialogCallback {

	final YunpanChoiceMovePathActivity activity;

    MovePathConfirmListener(final YunpanChoiceMovePathActivity YunpanChoiceMovePathActivity) {
        this.activity = YunpanChoiceMovePathActivity;
    }

    @Override
    public void onConfirm() {
        this.activity.pathOptionDialog.dismiss();
        // In MovePathHandler2 an error reply clears the list only in mode 1, so with mode 2 the
        // current entries stay visible if this request fails.
        this.activity.loadMode = 2;
        // The last element of pathStack is the folder being viewed, so the stack must hold at
        // least one entry here or get(size - 1) throws.
        CloudApi.getInstance(this.activity).getSecretFile(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionNum(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionSize(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(), this.activity.handler30, true);
    }

    @Override
    public void onCancel() {
        this.activity.pathOptionDialog.dismiss();
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
}
