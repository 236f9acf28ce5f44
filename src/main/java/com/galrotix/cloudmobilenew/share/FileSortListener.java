/*
 * Applies a choice from the yunpan sort dialog: it records the index on the owning fragment, maps
 * it to an order and field pair for yunpanSortCallback, then closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

class FileSortListener implements SortSelectListener {
    final YunpanFragment owner;

    FileSortListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onSortSelected(int which) {
        // Stored before the switch and even when no callback is set, so showSortDialog preselects
        // it next time; an index outside 0 to 3 is stored but sends nothing.
        owner.yunpanSortChoice = which;
        // 0:文件-正序，1：文件-逆序，2：时间-逆序，3：时间-正序
        switch (which) {
            case 0:
                if (owner.yunpanSortCallback != null) {
                    owner.yunpanSortCallback.onStatusChanged("asc", "fileName");
                }
                break;
            case 1:
                if (owner.yunpanSortCallback != null) {
                    owner.yunpanSortCallback.onStatusChanged("desc", "fileName");
                }
                break;
            case 2:
                if (owner.yunpanSortCallback != null) {
                    owner.yunpanSortCallback.onStatusChanged("desc", "ctime");
                }
                break;
            case 3:
                if (owner.yunpanSortCallback != null) {
                    owner.yunpanSortCallback.onStatusChanged("asc", "ctime");
                }
                break;
            default:
                break;
        }
        // Closes owner.sortDialog, the dialog most recently built by showSortDialog, which is the
        // one this listener was attached to.
        owner.sortDialog.dismiss();
    }
}
