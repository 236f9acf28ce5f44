/*
 * Handles the rename dialog for one TransferTask. Cancel only closes owner.editDialog. Confirm
 * compares the entered name with the current one and, if they differ, sends renameShareFile with
 * the top infoStack entry's createTime and type; the result comes back to the fragment's handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameDialogCallback2 implements FileNameListener{
    final OtherShareFragment owner;
    private final TransferTask item;

    RenameDialogCallback2(OtherShareFragment fragment,TransferTask model){
        owner = fragment;
        item = model;
    }

    @Override
    public void onCancel() {
        owner.editDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String fileName) {
        String fileFilepath, newName;//文件名和修改之后的名字相同的情况下不发送服务器
        String fileType = null;// 文件格式类型
        // For items with nonzero progress whose filePath contains a dot, the text after the last
        // dot is kept as the extension and added back. For example, "report.pdf" with input
        // "summary" becomes "summary.pdf". Progress 0, or no dot, uses the whole filePath.
        if (item.getProgress() != 0 && item.getFilePath().lastIndexOf(".") >= 0) {
            int index = item.getFilePath().lastIndexOf(".");
            fileFilepath = item.getFilePath().substring(0, index);// 截取文件名
            // ，不带文件类型
            fileType = item.getFilePath().substring(item.getFilePath().lastIndexOf(".") + 1,
                    item.getFilePath().length());
            AppLog.log("name==" + fileFilepath + "\ntype===" + fileType);
        } else {
            fileFilepath = item.getFilePath();
        }
        // An unchanged base name only shows a toast and leaves the dialog open, because dismiss is
        // called only in the else branch.
        if (fileFilepath.equals(fileName)) {
            Toast.makeText(owner.activity, "文件名没有任何改变",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (fileType != null) {// 如果文件不是文件夹类型
                newName = fileName + "." + fileType;
            } else {
                newName = fileName;
            }
            owner.activity.showLoadingDialog();
            CloudApi.getInstance(owner.activity).renameShareFile(item.getUrl(), newName,
                    owner.infoStack.get(owner.infoStack.size() - 1).getCreateTime(),
                    owner.infoStack.get(owner.infoStack.size() - 1).getType(),
                    item.getFileName(), owner.handler);
            owner.editDialog.dismiss();
        }
    }
}
