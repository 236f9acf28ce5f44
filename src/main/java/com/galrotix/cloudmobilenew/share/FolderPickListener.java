/*
 * Callback for the label picker dialog. Cancel only closes it. Confirm stores the chosen list on
 * the fragment before closing, so the next showFolderPicker starts from that selection, and then
 * forwards the list to folderListener if one is set.
 */
package com.galrotix.cloudmobilenew.share;

import java.util.List;

import com.galrotix.cloudmobilenew.lib.LabelSelectListener;

/*标签选择监听器*/
class FolderPickListener implements LabelSelectListener {
    final SafeFragment fragment;
    FolderPickListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void onCancel() {
        fragment.folderDialog.dismiss();
    }
    @Override
    public void onConfirm(List<String> list) {
        fragment.folderList = list;
        fragment.folderDialog.dismiss();//关闭对话框
        if (fragment .folderListener != null) {
            fragment.folderListener.onListLoaded(list);
        }
    }
}
