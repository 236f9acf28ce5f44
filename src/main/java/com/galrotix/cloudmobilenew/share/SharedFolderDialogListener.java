package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.InputDialogListener;

/**
 * Handles the buttons of SharedSyncFragment's new-folder dialog.
 */
class SharedFolderDialogListener
    implements InputDialogListener {

    final SharedSyncFragment owner;

    SharedFolderDialogListener(SharedSyncFragment fragment) {
        owner = fragment;
    }

    public void onCancel() {
        owner.inputDialog.dismiss();
    }

    /**
     * The new folder goes under the top of folderStack. Its path is that folder's path, then "/",
     * then the entered name. The reply goes to owner.handler.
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
