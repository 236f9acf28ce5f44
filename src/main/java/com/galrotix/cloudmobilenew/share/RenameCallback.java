/*
 * Handles the file-name dialog for a cloud item. It keeps the item's extension unless its owner id
 * is "0", rejects an unchanged name with a toast, and otherwise sends the rename to CloudApi with
 * the fragment's handler, whose case 9 reloads the list on success.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.lib.FileNameListener;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

class RenameCallback implements FileNameListener {
    final FileSearchFragment owner;
    private final CloudFile item;

    RenameCallback(FileSearchFragment fragment, CloudFile cloudFile) {
        owner = fragment;
        item = cloudFile;
    }

    @Override
    public void onCancel() {
        owner.renameDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String newName) {
        String nameWitoutExt = null;
        String extension = null;
        // The extension is split at the last dot. For "a.b.docx" the base is "a.b" and the
        // extension is "docx". When the owner id is "0", or there is no dot, the whole
        // getShareId() value is compared and no extension is added back.
        if (!"0".equals(item.getOwnerId()) && item.getShareId().lastIndexOf(".") >= 0) {
            nameWitoutExt = item.getShareId().substring(0, item.getShareId().lastIndexOf("."));
            extension = item.getShareId().substring(item.getShareId().lastIndexOf(".") + 1, item.getShareId().length());
            AppLog.log("name==" + nameWitoutExt + "\ntype===" + extension);
        } else {
            nameWitoutExt = item.getShareId();
        }
        // An unchanged name returns before dismiss(), so the dialog stays open for another try.
        if (nameWitoutExt.equals(newName)) {
            Toast.makeText(owner.activity, "文件名没有任何改变", Toast.LENGTH_SHORT).show();
            return;
        }
        String finalName = newName;
        if (extension != null) {
            // The stored extension is appended to what the user typed. With the base "report",
            // extension "docx" and input "plan", the result is "plan.docx".
            finalName = String.valueOf(newName) + "." + extension;
        }
        owner.activity.showLoadingDialog();
        // Sends the create time and type of the folder on top of folderStack, along with the item
        // id. The dialog is dismissed only after the request has been started.
        CloudApi.getInstance(owner.activity).renameFile(finalName, ((FileAttributes) owner.folderStack.get(owner.folderStack.size() - 1)).getCreateTime(), ((FileAttributes) owner.folderStack.get(owner.folderStack.size() - 1)).getType(), item.getId(), owner.handler);
        owner.renameDialog.dismiss();
    }
}
