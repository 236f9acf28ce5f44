/*
 * Drives the rename dialog for one CloudFile: cancel just closes it. Confirm compares the typed
 * name with the current one and, only when they differ, sends a rename request whose result goes
 * to the owner's handler.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameDialogCallback3 implements com.galrotix.cloudmobilenew.lib.FileNameListener {
    private final com.galrotix.cloudmobilenew.bean.CloudFile file;
    final YunpanFragment3 owner;
    RenameDialogCallback3(YunpanFragment3 owner, com.galrotix.cloudmobilenew.bean.CloudFile file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onCancel() {
        owner.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String name) {
        String oldName;
        String postFix = null;
        // 没有扩展名的文件按整体名称处理
        if (!"0".equals(file.getOwnerId()) && file.getShareId().lastIndexOf(".") >= 0) {
            oldName = file.getShareId().substring(0, file.getShareId().lastIndexOf("."));
            postFix = file.getShareId().substring(file.getShareId().lastIndexOf(".") + 1, file.getShareId().length());
            AppLog.log("name==" + oldName
                    + "\ntype===" + postFix);
        } else {
            oldName = file.getShareId();
        }
        // Only the base name is compared, and the dialog stays open when nothing changed.
        if (oldName.equals(name)) {
            Toast.makeText(owner.activity, "文件名没有任何改变", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The kept extension is re-appended, so typing "summary" sends "summary.pdf"; the
            // request also carries the create time and type of navStack's last entry.
            String nameNew = postFix != null ? name + "." + postFix : name;
            owner.activity.showLoadingDialog();
            CloudApi.getInstance(owner.activity)
                    .renameFile(nameNew, owner.navStack.get(owner.navStack.size() - 1).getCreateTime(),
                            owner.navStack.get(owner.navStack.size() - 1).getType(), file.getId(), owner.handler);
            owner.renameDialog.dismiss();
        }
    }
}
