/*
 * Applies the name typed into FujianActivity's rename dialog to a FileInfo2 entry while keeping
 * the entry's original extension. Cancel only dismisses renameDialog. Confirm compares the typed
 * text with the current base name. Only a real change closes the dialog, shows loading, calls
 * setupContentLayout and sends renameFileAttachment with the entry's id to handler8.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameFileListener implements FileNameListener {
    final FujianActivity activity;
    private final FileInfo2 fileEntry;

    RenameFileListener(FujianActivity activity2, FileInfo2 info) {
        this.activity = activity2;
        this.fileEntry = info;
    }

    @Override
    public void onCancel() {
        this.activity.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String fileName) {
        String fileNameWithoutExtension;
        String extension = null;
        // 没有扩展名的文件按整个名称处理
        if ("0".equals(this.fileEntry.getFileType()) || this.fileEntry.getFileName().lastIndexOf(".") < 0) {
            fileNameWithoutExtension = this.fileEntry.getFileName();
        } else {
            fileNameWithoutExtension = this.fileEntry.getFileName().substring(0, this.fileEntry.getFileName().lastIndexOf("."));
            extension = this.fileEntry.getFileName().substring(this.fileEntry.getFileName().lastIndexOf(".") + 1, this.fileEntry.getFileName().length());
            AppLog.log("name==" + fileNameWithoutExtension + "\n" + "type===" + extension);
        }

        // An unchanged name only shows a toast and leaves the dialog open. The user edits just the
        // base, so typing "summary" for "a.b.pdf" sends "summary.pdf".
        if (fileNameWithoutExtension.equals(fileName)) {
            Toast.makeText(activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
        } else {
            if (extension != null) {
                fileName = new StringBuilder(String.valueOf(fileName)).append(".").append(extension).toString();
            }
            this.activity.renameDialog.dismiss();
            this.activity.showLoadingDialog();
            this.activity.setupContentLayout();
            CloudApi.getInstance(this.activity).renameFileAttachment(fileName, this.fileEntry.getId(), this.activity.handler8);
        }
    }
}
