/*
 * Applies a choice from the second list's sort dialog, opened by showSortDialog with any kind
 * other than 1: it saves the index in sortIndex2, passes the matching order and field to
 * secondFileList when set, and closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

/*文件排序监听器*/
class SortListener implements SortSelectListener {
    final SafeFragment fragment;
    SortListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }

    @Override
    public void onSortSelected(int i) {
        (fragment.sortIndex2) = i;//更改第二个的排序索引
        // The index is saved before dispatch so the next second-list dialog reopens on it, even
        // while secondFileList is null; values outside 0 to 3 are saved but send nothing.
        switch (i) {
            case 0://切换到升序，以文件名排序
                if (fragment.secondFileList != null) {
                    fragment.secondFileList.onStatusChanged("asc", "fileName");
                }
                break;
            case 1://切换到降序，以文件名排序
                if (fragment.secondFileList != null) {
                    fragment.secondFileList.onStatusChanged("desc", "fileName");
                }
                break;
            case 2://切换到降序，以创建时间排序
                if (fragment.secondFileList != null) {
                    fragment.secondFileList.onStatusChanged("desc", "ctime");
                }
                break;
            case 3://切换到升序，以创建时间排序
                if (fragment.secondFileList != null) {
                    fragment.secondFileList.onStatusChanged("asc", "ctime");
                }
                break;
            default:
                break;
        }
        fragment.sortDialog.dismiss();
    }
}
