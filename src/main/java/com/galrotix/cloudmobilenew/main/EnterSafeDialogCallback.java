/*
 * Answers EnterSafeActivity's path dialog. Confirming closes the dialog and reloads the folder on
 * top of folderStack with refreshType 2. Cancelling closes the dialog and leaves the screen with a
 * slide-right animation.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.SafeDialogCallback;
import com.galrotix.cloudmobilenew.util.CloudApi;

class EnterSafeDialogCallback implements SafeDialogCallback {
    final EnterSafeActivity activity;
    
    EnterSafeDialogCallback(EnterSafeActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        this.activity.pathDialog.dismiss();
        // With refreshType 2, EnterSafeHandler keeps the current list if the reload fails; it
        // empties the list on failure only for type 1.
        this.activity.refreshType = 2;
        CloudApi api = CloudApi.getInstance(this.activity);
        api.getSecretFile(activity.folderStack.get(activity.folderStack.size() - 1).getPath(),
                activity.folderStack.get(activity.folderStack.size() - 1).getVersionNum(),
                activity.folderStack.get(activity.folderStack.size() - 1).getVersionSize(), 
                activity.folderStack.get(activity.folderStack.size() - 1).getExt(),
                activity.folderStack.get(activity.folderStack.size() - 1).getSourceId(), 
                this.activity.handler5, true);
    }

    public void onCancel() {
    	this.activity.pathDialog.dismiss();
    	this.activity.finish();
    	this.activity.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }
}
