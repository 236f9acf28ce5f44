/*
 * Handles the new-folder name dialog: cancel just closes it, while confirm closes it and hands the
 * entered name to folderCallback.onMessage, dropping it when no callback is registered.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;

/*新建指定文件夹的监听器文件*/
class NewFolderListener3 implements FileNameListener {
    final SafeFragment fragment;

    NewFolderListener3(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }

    @Override
    public void onCancel() {
        fragment.newFolderDialog.dismiss();
    }

    @Override
    public void onFileNameConfirmed(String s) {
        fragment.newFolderDialog.dismiss();
        if (fragment.folderCallback != null) {
            fragment.folderCallback.onMessage(s);
        }
    }
}
