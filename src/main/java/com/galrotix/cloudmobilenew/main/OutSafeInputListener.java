package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.lib.FileNameListener;

/**
 * Receives the new name from the create dialog and creates it in the folder on top of folderStack.
 */
class OutSafeInputListener implements FileNameListener {

    final OutSafeActivity activity;

    OutSafeInputListener(OutSafeActivity outSafeActivity) {
        activity = outSafeActivity;
    }

    @Override
    public void onCancel() {
        activity.dialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String s) {
        activity.dialog.dismiss();
        activity.showLoadingDialog();
        // The full path is the top folder's display path (hash) plus "/" plus the name. For example,
        // hash "我的云盘/docs" and name "a" give "我的云盘/docs/a". folderStack must not be empty.
        CloudApi.getInstance(activity).createFile(activity.folderStack.get(activity.folderStack.size() - 1).getCreateTime(), activity.folderStack.get(activity.folderStack.size() - 1).getType(), activity.folderStack.get(activity.folderStack.size() - 1).getPath(), activity.folderStack.get(activity.folderStack.size() - 1).getModifyTime(), s, (new StringBuilder(String.valueOf(activity.folderStack.get(activity.folderStack.size() - 1).getHash()))).append("/").append(s).toString(), activity.folderStack.get(activity.folderStack.size() - 1).getSize(), activity.handler13);
    }
}
