/*
 * Receives the text picked in the search popup that showInputPopup opens and forwards it to
 * folderCallback.onError; the int argument is ignored, and nothing happens without a callback.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/*文件夹的输入监听器类*/
class FolderInputListener implements SelectionCallback {
    final SafeFragment fragment;
    FolderInputListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void onSelected(int i, String s) {
        if (fragment.folderCallback != null) {
            fragment.folderCallback.onError(s);
        }
    }
}
