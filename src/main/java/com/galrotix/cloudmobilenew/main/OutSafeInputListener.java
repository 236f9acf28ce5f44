package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.bean.FileEntry;
import com.galrotix.cloudmobilenew.lib.FileNameInputListener;

/**
 * Receives the new name from the create dialog and creates it in the folder on top of folderStack.
 */
class OutSafeInputListener implements FileNameInputListener {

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
        // The full path is the top folder's path plus "/" plus the name. For example, path "/docs"
        // and name "a" give "/docs/a". folderStack must not be empty.
        CloudApi.getInstance(activity).createFile(((FileEntry)activity.folderStack.get(activity.folderStack.size() - 1)).getSourceId(), ((FileEntry)activity.folderStack.get(activity.folderStack.size() - 1)).getSourceType(), ((FileEntry)activity.folderStack.get(activity.folderStack.size() - 1)).getOwnerId(), ((FileEntry)activity.folderStack.get(activity.folderStack.size() - 1)).getRootId(), s, (new StringBuilder(String.valueOf(((FileEntry)activity.folderStack.get(activity.folderStack.size() - 1)).getPath()))).append("/").append(s).toString(), ((FileEntry)activity.folderStack.get(activity.folderStack.size() - 1)).getFolderId(), activity.handler);
    }
}
