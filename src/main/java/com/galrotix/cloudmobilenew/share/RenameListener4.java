/*
 * Handles the rename dialog for one FileInfo in TagFileFragment, treating the node's id string as
 * its current name. When the version is non-zero and the id contains a dot, the name is split at
 * the last dot, and only the base is compared with the typed name. If the names differ,
 * CloudApi.renameFile is called with the typed name plus the old extension, using the create time
 * and type of the top of pathStack. The reply goes to uiHandler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameListener4 implements FileNameListener {
    final TagFileFragment fragment;
    private final FileInfo node;

    RenameListener4(final TagFileFragment tff, final FileInfo node) {
        this.fragment = tff;
        this.node = node;
    }

    @Override
    public void onCancel() {
        this.fragment.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(final String name) {
        String name2 = null;
        String type = null;
        // files keep their extension; only the base name is compared and replaced
        if (this.node.getVersion() != 0 && this.node.getId().lastIndexOf(".") >= 0) {
            name2 = this.node.getId().substring(0, this.node.getId().lastIndexOf("."));
            // lastIndexOf splits at the last dot, so "report.v2.pdf" gives base "report.v2" and
            // type "pdf".
            type = this.node.getId().substring(this.node.getId().lastIndexOf(".") + 1, this.node.getId().length());
            AppLog.log("name==" + name2 + "\ntype===" + type);
        }
        else {
            name2 = this.node.getId();
        }
        // An unchanged base name only shows a toast. No request is sent and the rename dialog
        // stays open.
        if (name2.equals(name)) {
            Toast.makeText(this.fragment.activity, "\u6587\u4ef6\u540d\u6ca1\u6709\u4efb\u4f55\u6539\u53d8", Toast.LENGTH_SHORT).show();
        }
        else {
            if (type != null) {
                // Typing "summary" for "report.pdf" sends "summary.pdf". When no extension was
                // split off, the typed name is sent as is.
                name2 = new StringBuilder(String.valueOf(name)).append(".").append(type).toString();
            }
            else {
                name2 = name;
            }
            this.fragment.activity.showLoadingDialog();
            CloudApi.getInstance(this.fragment.activity).renameFile(name2, ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getCreateTime(), ((FileAttributes) this.fragment.pathStack.get(this.fragment.pathStack.size() - 1)).getType(), this.node.getPath(), this.fragment.uiHandler);
            // The dialog closes only after the request starts; the loading dialog stays up until
            // the handler processes the reply.
            this.fragment.renameDialog.dismiss();
        }
    }
}
