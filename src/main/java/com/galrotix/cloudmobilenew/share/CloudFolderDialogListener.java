/*
 * Handles the new-folder dialog for CloudDiskFragment, reading the fragment's dialog, activity,
 * folderStack and handler directly.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.FileNameListener;

class CloudFolderDialogListener
    implements FileNameListener {

    final CloudDiskFragment owner;

    CloudFolderDialogListener(CloudDiskFragment fragment) {
        owner = fragment;
    }

    /**
     * Cancel only closes the dialog; no request is sent.
     */
    public void onCancel() {
        owner.inputDialog.dismiss();
    }

    /**
     * Creates the folder under the top of folderStack at that folder's path, then "/", then the
     * name. The BaseResponse reply goes to owner.handler.
     */
    public void onFileNameConfirmed(String folderName) {
        // The loading dialog shown here is hidden by CloudDiskHandler, which does so for every
        // reply type it handles.
        owner.inputDialog.dismiss();
        owner.activity.showLoadingDialog();
        // With a top hash of A and a name of docs, the path argument sent is A/docs.
        CloudApi.getInstance(owner.activity).createFile(owner.folderStack.get(owner.folderStack.size() - 1).getCreateTime(),
            owner.folderStack.get(owner.folderStack.size() - 1).getType(),
            owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
            owner.folderStack.get(owner.folderStack.size() - 1).getModifyTime(), folderName,
            owner.folderStack.get(owner.folderStack.size() - 1).getHash() + "/" + folderName,
            owner.folderStack.get(owner.folderStack.size() - 1).getSize(), owner.handler);
    }
}
