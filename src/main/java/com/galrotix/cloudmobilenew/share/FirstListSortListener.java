/*
 * Applies a choice from the first list's sort dialog: it saves the index, passes the matching
 * order and field to mainFileList when one is registered, and closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

/*第一个排序按钮监听器*/
class FirstListSortListener implements SortSelectListener {
    final SafeFragment fragment;
    FirstListSortListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    @Override
    public void onSortSelected(int i) {
        (fragment.sortIndex1) = i;
        // The index is saved before dispatch so showSortDialog(1) reopens on it even when
        // mainFileList is still null; values outside 0 to 3 are saved but send nothing.
        switch (i) {
            case 0://切换到升序，以文件名排序
                if (fragment.mainFileList != null) {
                    fragment.mainFileList.onStatusChanged("asc", "fileName");
                }
                break;
            case 1://切换到降序，以文件名排序
                if (fragment.mainFileList != null) {
                    fragment.mainFileList.onStatusChanged("desc", "fileName");
                }
                break;
            case 2://切换到降序，以创建时间排序
                if (fragment.mainFileList != null) {
                    fragment.mainFileList.onStatusChanged("desc", "ctime");
                }
                break;
            case 3://切换到升序，以创建时间排序
                if (fragment.mainFileList != null) {
                    fragment.mainFileList.onStatusChanged("asc", "ctime");
                }
                break;
            default:
                break;
        }
        // Dismissed on every path, so sortDialog must be the dialog this listener was attached to,
        // which showSortDialog stores before showing it.
        fragment.sortDialog.dismiss();
    }
}
