/*
 * Handles the rename dialog for a shared file. Cancel only dismisses the dialog. Confirm compares
 * the typed name with the current one and keeps the old extension. It then asks CloudApi to rename
 * the file, with the reply going to the activity's handler21.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class ShareRenameListener implements FileNameListener {

    final ShareSearchActivity activity;
    private final TransferTask fileBean;

    ShareRenameListener(ShareSearchActivity handlerActivity, TransferTask fileBean) {
        this.activity = handlerActivity;
        this.fileBean = fileBean;
    }

    @Override
    public void onCancel() {
        activity.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String newName) {
        String localName;
        String originalName;
        String localType = null;
        // The extension is split off only when progress is nonzero and the path contains a dot.
        // Example: path "notes.txt" with progress 1 gives localName "notes" and localType "txt",
        // so typing "draft" sends "draft.txt".
        if (fileBean.getProgress()!=0 && fileBean.getFilePath().lastIndexOf(".") >= 0) {
            localName = fileBean.getFilePath().substring(0,
                    fileBean.getFilePath().lastIndexOf("."));
            localType = fileBean.getFilePath().substring(
                    fileBean.getFilePath().lastIndexOf(".") + 1,
                    fileBean.getFilePath().length());
            AppLog.log("name==" + localName + "\ntype===" + localType);
        } else {
            // With progress 0 or no dot, the whole path is compared and the new name is sent as typed.
            localName = fileBean.getFilePath();
        }

        // An unchanged name only shows a toast. The dialog stays open, so the user can edit the
        // name again or cancel.
        if (localName.equals(newName)) {
            Toast.makeText(activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
        } else {
            if (localType != null) {
                originalName = newName + "." + localType;
            } else {
                originalName = newName;
            }
            // The loading dialog is shown before the request is sent, and nothing in this class
            // hides it.
            activity.showLoadingDialog();
            CloudApi.getInstance(activity).renameShareFile(fileBean.getUrl(),
                    originalName, fileBean.getConfig().getHash(), fileBean.getConfig().getSize(), fileBean.getFileName(),
                    activity.handler21);
            // The dialog is dismissed only after the request has been handed to CloudApi.
            activity.renameDialog.dismiss();
        }
    }
}
