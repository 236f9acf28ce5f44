/*
 * Takes the name typed in the create-folder dialog and asks the server to create that folder
 * inside the folder on top of the path stack, with the reply going to handler30. The "wengui"
 * source uses the secret cabinet call, which takes fewer attributes of the parent, and every other
 * source, null included, uses the general create call.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.CloudApi;

class MovePathDialogListener implements FileNameListener {

	final YunpanChoiceMovePathActivity activity;

    MovePathDialogListener(final YunpanChoiceMovePathActivity YunpanChoiceMovePathActivity) {
        this.activity = YunpanChoiceMovePathActivity;
    }

    @Override
    public void onCancel() {
        this.activity.createFolderDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(final String fileName) {
        this.activity.createFolderDialog.dismiss();
        this.activity.showLoadingDialog();
        if ("wengui".equals(this.activity.from)) {
            // The new entry's hash is built as the parent's hash plus "/" plus the name; for
            // example, parent hash "abc" and name "docs" give "abc/docs". The name is passed as
            // typed, so an empty name leaves a trailing slash.
            CloudApi.getInstance(this.activity).createSecretCabFile(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getModifyTime(), fileName, this.activity.pathStack.get(this.activity.pathStack.size() - 1).getHash() + "/" + fileName, this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSize(), this.activity.handler30);
        }
        else {
            CloudApi.getInstance(this.activity).createFile(this.activity.pathStack.get(this.activity.pathStack.size() - 1).getCreateTime(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getType(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.activity.pathStack.get(this.activity.pathStack.size() - 1).getModifyTime(), fileName, this.activity.pathStack.get(this.activity.pathStack.size() - 1).getHash() + "/" + fileName, this.activity.pathStack.get(this.activity.pathStack.size() - 1).getSize(), this.activity.handler30);
        }
    }
}
