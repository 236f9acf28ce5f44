package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.InputDialogListener;

/**
 * Handles the buttons of CloudDiskFragment's new-folder dialog.
 */
class CloudFolderDialogListener
    implements InputDialogListener {

    final CloudDiskFragment owner;

    CloudFolderDialogListener(CloudDiskFragment fragment) {
        owner = fragment;
    }

    public void onCancel() {
        owner.inputDialog.dismiss();
    }

    /**
     * Creates the folder under the top of folderStack at that folder's path, then "/", then the
     * name. The CreateFolderResult reply goes to owner.handler.
     */
    public void onConfirm(String folderName) {
        owner.inputDialog.dismiss();
        owner.activity.showProgress();
        CloudApi.getInstance(owner.activity).createFile(owner.folderStack.get(owner.folderStack.size() - 1).getFileId(),
            owner.folderStack.get(owner.folderStack.size() - 1).getUserId(),
            owner.folderStack.get(owner.folderStack.size() - 1).getUserName(),
            owner.folderStack.get(owner.folderStack.size() - 1).getType(), folderName,
            owner.folderStack.get(owner.folderStack.size() - 1).getPath() + "/" + folderName,
            owner.folderStack.get(owner.folderStack.size() - 1).getStatus(), owner.handler);
    }
}
