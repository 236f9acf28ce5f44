/*
 * Completes a rename from the name dialog: the current name held in shareId is split into base and
 * extension, compared with the entered name, and sent with CloudApi.renameFile together with the
 * createTime and type of the last entry in the owner's fileStack.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameListener2 implements FileNameListener {
    private final CloudFile item;
    final CloudFileSearchFragment owner;

    RenameListener2(CloudFileSearchFragment fragment, CloudFile cloudFile) {
        this.owner = fragment;
        this.item = cloudFile;
    }

    @Override
    public void onCancel() {
        this.owner.createDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String fileName) {
        String name;
        String type = null;
        // files keep their extension; folders and names without a dot are renamed whole
        if (!"0".equals(this.item.getOwnerId()) && this.item.getShareId().lastIndexOf(".") >= 0) {
            // Splits at the last dot: "report.v2.pdf" gives name "report.v2" and type "pdf".
            name = this.item.getShareId().substring(0, this.item.getShareId().lastIndexOf("."));
            type = this.item.getShareId().substring(this.item.getShareId().lastIndexOf(".") + 1, this.item.getShareId().length());
            AppLog.log("name==" + name + "\ntype===" + type);
        } else {
            name = this.item.getShareId();
        }
        // An unchanged base name only toasts and returns, leaving the dialog open.
        if (name.equals(fileName)) {
            Toast.makeText(this.owner.activity, "\u6587\u4ef6\u540d\u6ca1\u6709\u4efb\u4f55\u6539\u53d8", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type != null) {
            // Entering "summary" for "report.v2.pdf" sends "summary.pdf".
            fileName = String.valueOf(fileName) + "." + type;
        }
        this.owner.activity.showLoadingDialog();
        // fileStack must be non-empty, since index size() - 1 is read; the reply is delivered to
        // the owner's handler.
        CloudApi.getInstance(this.owner.activity).renameFile(fileName, ((FileAttributes) this.owner.fileStack.get(this.owner.fileStack.size() - 1)).getCreateTime(), ((FileAttributes) this.owner.fileStack.get(this.owner.fileStack.size() - 1)).getType(), this.item.getId(), this.owner.handler);
        this.owner.createDialog.dismiss();
    }
}
