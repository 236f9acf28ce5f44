/*
 * Handles the rename dialog in SafeSearchActivity. On confirm it rebuilds the full name, keeping a
 * file's extension, and does nothing more when the base name is unchanged. Otherwise it shows the
 * loading dialog and sends renameSecretFile with the open folder's path, with the reply going to
 * the activity's handler.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameCallback implements FileNameListener {
    final SafeSearchActivity activity;
    private final FileInfo item;

    RenameCallback(SafeSearchActivity activity, FileInfo fileInfo) {
        this.activity = activity;
        this.item = fileInfo;
    }

    @Override
    public void onCancel() {
        this.activity.createDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String filename) {
        String name = null;
        String type = null;
        // Files keep their extension; only the base name is edited
        int dot = this.item.getLabel().lastIndexOf(".");
        // Version 0 items, and labels without a dot, are compared and renamed whole. For example,
        // label "report.pdf" with version 3 splits into "report" and "pdf", so typing "final"
        // sends "final.pdf".
        if (this.item.getVersion() != 0 && dot >= 0) {
            name = this.item.getLabel().substring(0, dot);
            type = this.item.getLabel().substring(dot + 1, this.item.getLabel().length());
            AppLog.log("name==" + name + "\ntype===" + type);
        } else {
            name = this.item.getLabel();
        }
        // An unchanged name returns before the dismiss, so the dialog stays open and no request is
        // sent.
        if (name.equals(filename)) {
            Toast.makeText(this.activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type != null) {
            filename = new StringBuilder(String.valueOf(filename)).append(".").append(type).toString();
        }
        this.activity.showLoadingDialog();
        CloudApi cloudmobile = CloudApi.getInstance(this.activity);

        cloudmobile.renameSecretFile(filename, this.activity.pathStack.get(this.activity.pathStack.size() - 1).getPath(), this.item.getPath(), this.activity.handler);

        this.activity.createDialog.dismiss();
    }
}
