/*
 * Handles EnterSafeActivity's new-folder name dialog. Cancelling only closes the dialog. A
 * confirmed name closes it, shows the loading dialog and asks CloudApi to create the folder inside
 * the folder on top of folderStack, with the reply directed to handler5.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class EnterSafeCallback implements FileNameListener {
    final EnterSafeActivity activity;
    
    EnterSafeCallback(EnterSafeActivity activity) {
        this.activity = activity;
    }

    public void onCancel() {
        this.activity.createFolderDialog.dismiss();
    }

    public void onFileNameConfirmed(String fileName) {
        this.activity.createFolderDialog.dismiss();
        this.activity.showLoadingDialog();
        CloudApi api = CloudApi.getInstance(this.activity);
        // The last folderStack entry is the folder being viewed, so the stack must not be empty
        // here. Its hash, "/" and the new name are joined, so "abc" and "docs" give "abc/docs".
        api.createSecretCabFile(activity.folderStack.get(activity.folderStack.size() - 1).getPath(), 
        		activity.folderStack.get(activity.folderStack.size() - 1).getModifyTime(), 
        		fileName,
        		activity.folderStack.get(activity.folderStack.size() - 1).getHash()
				+ "/" + fileName, 
        		activity.folderStack.get(activity.folderStack.size() - 1).getSize(), 
        		this.activity.handler5);
    }
}
