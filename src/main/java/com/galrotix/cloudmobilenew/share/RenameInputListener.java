/*
 * Handles the rename dialog for one TransferTask of a PersonFragment. It compares the typed name
 * with the current name and keeps any extension. It then calls renameShareFile with details of the
 * folder on top of pathStack and dismisses the dialog once the request is sent.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameInputListener implements FileNameListener {
    final PersonFragment browser;
    private final TransferTask task;

    RenameInputListener(final PersonFragment browser, final TransferTask task) {
        this.browser = browser;
        this.task = task;
    }

    @Override
    public void onCancel() {
        browser.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String fileName) {
        String newName = fileName;
        String oldName;
        String fileType = null;
        // keep the extension apart so only the base name is renamed
        if (task.getProgress() != 0 && task.getFilePath().lastIndexOf(".") >= 0) {
            // lastIndexOf finds the last dot, so "report.v2.pdf" splits into oldName "report.v2"
            // and fileType "pdf". With progress 0 or no dot, the whole path is oldName and no
            // extension is added back.
            oldName = task.getFilePath().substring(0,
                    task.getFilePath().lastIndexOf("."));
            fileType = task.getFilePath().substring(
                    task.getFilePath().lastIndexOf(".") + 1,
                    task.getFilePath().length());
            AppLog.log("name==" + oldName + "\n" + "type===" + fileType);
        } else {
            oldName = task.getFilePath();
        }
        // Only the base name is compared. In the example above, typing "report.v2" shows a fixed
        // toast and leaves the dialog open, while typing "summary" is sent as "summary.pdf".
        if (oldName.equals(newName)) {
            Toast.makeText(browser.activity,
                    "\u6587\u4ef6\u540d\u6ca1\u6709\u4efb\u4f55\u6539\u53d8",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (fileType != null) {
                newName = fileName + "." + fileType;
            }
            browser.activity.showLoadingDialog();
            CloudApi.getInstance(browser.activity).renameShareFile(
                    task.getUrl(),
                    newName,
                    browser.pathStack.get(browser.pathStack.size() - 1)
                            .getCreateTime(),
                    browser.pathStack.get(browser.pathStack.size() - 1).getType(),
                    task.getFileName(), browser.handler);
            // The dialog is dismissed right after the request is issued; the result arrives later
            // through browser.handler.
            browser.renameDialog.dismiss();
        }

    }
}
