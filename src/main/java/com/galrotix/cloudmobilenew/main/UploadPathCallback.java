/*
 * Creates a new folder inside the upload destination being browsed once a name is confirmed;
 * cancelling only closes the input dialog.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

//上传
class UploadPathCallback implements FileNameListener {
    final ShareChoiceUploadPathActivity activity;

    UploadPathCallback(ShareChoiceUploadPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.inputDialog.dismiss();
    }

    /**
     * The parent is the entry on top of folderStack, cast to FileAttributes, so the stack must be
     * non-empty and hold FileAttributes. The new path is the parent hash, "/", then the name: hash
     * "f9" and name "photos" give "f9/photos". The input dialog is closed and the loading dialog
     * shown before the request, and loadHandler is given for the reply.
     */
    @Override
    public void onFileNameConfirmed(String folderName) {
        this.activity.inputDialog.dismiss();
        this.activity.showLoadingDialog();
        CloudApi
            .getInstance(activity)
            .createFileShare(((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getShareInfo(),
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getTag(),
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getCreateTime(),
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getType(),
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getPath(),
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getModifyTime(),
                folderName,
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getHash() + "/" + folderName,
                ((FileAttributes) this.activity.folderStack.get(this.activity.folderStack.size() - 1)).getSize(),
                this.activity.loadHandler);
        return;
    }
}
