/*
 * Same create-folder flow as CloudFolderDialogListener, but reading SharedSyncFragment's
 * folderStack and sending the reply to that fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.FileNameListener;

class SharedFolderDialogListener
    implements FileNameListener {

    final SharedSyncFragment owner;

    SharedFolderDialogListener(SharedSyncFragment fragment) {
        owner = fragment;
    }

    public void onCancel() {
        // Cancel just dismisses; no request is made.
        owner.inputDialog.dismiss();
    }

    public void onFileNameConfirmed(String folderName) {
        // The loading dialog is shown here and left for the handler to hide.
        owner.inputDialog.dismiss();
        owner.activity.showLoadingDialog();
        // The hash argument is the top entry's hash, then /, then the name, for example A/docs.
        CloudApi.getInstance(owner.activity).createFile(owner.folderStack.get(owner.folderStack.size() - 1).getCreateTime(),
            owner.folderStack.get(owner.folderStack.size() - 1).getType(),
            owner.folderStack.get(owner.folderStack.size() - 1).getPath(),
            owner.folderStack.get(owner.folderStack.size() - 1).getModifyTime(), folderName,
            owner.folderStack.get(owner.folderStack.size() - 1).getHash() + "/" + folderName,
            owner.folderStack.get(owner.folderStack.size() - 1).getSize(), owner.handler);
    }
}
