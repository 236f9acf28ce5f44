package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.SafeDialogCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * Confirm reloads the folder currently shown. Cancel closes both the dialog and the whole
 * activity.
 */
class ShareDialogCallback implements SafeDialogCallback {
    final SafeSearchActivity activity;

    ShareDialogCallback(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.safeDialog.dismiss();
        // Set to 2 before reloading. If the load fails, SafeSearchHandler clears the list only
        // when refreshMode is 1, so the existing entries stay.
        this.activity.pageIndex = 2;
        // pathStack must not be empty. A size above 1 means a subfolder, loaded with loadFolder.
        // Otherwise the single root entry is reloaded with loadRootFolder.
        if (this.activity.pathStack.size() > 1) {
            CloudApi cloudmobile = CloudApi.getInstance(this.activity);

            cloudmobile.getSecretFile(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionNum(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getVersionSize(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(), this.activity.handler, false);
            return;
        }
        CloudApi cloudmobile = CloudApi.getInstance(this.activity);

        cloudmobile.searchFilesInParent(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getDescription(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getType(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getCreatorName(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSize(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getExt(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSourceId(), this.activity.handler);
    }

    @Override
    public void onCancel() {
        this.activity.safeDialog.dismiss();
        this.activity.finish();
        // This must come right after finish() for the slide animation to apply to the exit.
        this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
}
