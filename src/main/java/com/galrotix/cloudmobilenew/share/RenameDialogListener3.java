/*
 * Handles the rename dialog for one file: it rebuilds the full name from the user's input and the
 * file's old extension, then asks CloudApi to rename it, and the result goes to the presenter's
 * handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameDialogListener3 implements FileNameListener {
    private final FileInfo file;
    final YunpanFragment2 presenter;

    RenameDialogListener3(YunpanFragment2 presenter, FileInfo file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void onCancel() {
        this.presenter.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String filename) {
        String name = null;
        String type = null;
        // Split off the extension only when the name actually has one
        if (file.getVersion() != 0 && file.getId().lastIndexOf(".") >= 0) {
            name = file.getId().substring(0, file.getId().lastIndexOf("."));
            type = file.getId().substring(file.getId().lastIndexOf(".") + 1, file.getId().length());
            AppLog.log("name==" + name + "\ntype===" + type);
        } else {
            name = file.getId();
        }
        // An unchanged base name shows a toast and returns with the dialog still open and no
        // request sent.
        if (name.equals(filename)) {
            Toast.makeText(this.presenter.activity, "\u6587\u4ef6\u540d\u6ca1\u6709\u4efb\u4f55\u6539\u53d8", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type != null) {
            // Input "summary" becomes "summary.pdf", so the old extension is kept.
            filename = String.valueOf(filename) + "." + type;
        }
        this.presenter.activity.showLoadingDialog();
        // The request uses the create time and type of the folder on top of folderStack, so the
        // stack must not be empty.
        CloudApi.getInstance(this.presenter.activity).renameFile(filename, ((FileAttributes) this.presenter.folderStack.get(this.presenter.folderStack.size() - 1)).getCreateTime(), ((FileAttributes) this.presenter.folderStack.get(this.presenter.folderStack.size() - 1)).getType(), file.getPath(), this.presenter.handler);
        this.presenter.renameDialog.dismiss();
    }
}
