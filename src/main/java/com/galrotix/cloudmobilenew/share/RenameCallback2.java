/*
 * Listener for the rename dialog held in host.createDialog. A typed name that differs from the
 * file's current name starts a rename request, with host.handler as the receiver, and closes the
 * dialog. An unchanged name only shows a toast and leaves the dialog open. Cancel just closes it.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

/**
 * 重命名操作的回调
 */
class RenameCallback2 implements FileNameListener {
    final FileFragment2 host;
    private final TransferTask file;

    RenameCallback2(final FileFragment2 host, TransferTask file) {
        this.host = host;
        this.file = file;
    }

    @Override
    public void onCancel() {
        host.createDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String value) {
        String name = null;
        String type = null;

        // For an entry with nonzero progress and a dot in its path, the part after the last dot is
        // kept out of the comparison and appended back. Path report.pdf with typed draft gives
        // name report, type pdf and a sent value of draft.pdf. Entries with progress 0, or with no
        // dot, compare the whole path.
        if (file.getProgress() != 0 && file.getFilePath().lastIndexOf(".") >= 0) {
            name = file.getFilePath().substring(0,
                    file.getFilePath().lastIndexOf("."));

            type = file.getFilePath().substring(
                    file.getFilePath().lastIndexOf(".") + 1,
                    file.getFilePath().length());
            AppLog.log("name==" + name + "\n" + "type===" + type);
        } else {
            name = file.getFilePath();
        }
        if (!name.equals(value)) {

            if (type != null) {
                value = value + "." + type;
            }
            host.activity.showLoadingDialog();
            // The create time and type come from the top folder entry, so the stack must not be
            // empty.
            CloudApi.getInstance(host.activity).renameShareFile(file.getUrl(), value,
                    host.folderStack.get(host.folderStack.size() - 1).getCreateTime(),
                    host.folderStack.get(host.folderStack.size() - 1).getType(),
                    file.getFileName(), host.handler);
            host.createDialog.dismiss();
        } else {
            Toast.makeText(host.activity, "文件名没有任何改变", Toast.LENGTH_SHORT)
                    .show();

        }
    }
}
