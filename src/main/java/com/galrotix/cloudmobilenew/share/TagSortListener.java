/*
 * Applies a choice from the tag list's sort dialog: it records the index on the owning fragment,
 * maps it to an order and field pair for tagSortCallback, then closes the dialog.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SortSelectListener;

class TagSortListener implements SortSelectListener {
    final YunpanFragment owner;

    TagSortListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onSortSelected(int which) {
        // Stored before the switch and even when no callback is set, so reopening the dialog
        // preselects it; an index outside 0 to 3 is stored but sends nothing.
        owner.tagSortChoice = which;
        // 0:按文件名从a到z（默认），1：按文件名从z到a，2：按时间从晚到早，3：按时间从早到晚
        switch (which) {
            case 0:
                if (owner.tagSortCallback != null) {
                    owner.tagSortCallback.onStatusChanged("asc", "fileName");
                }
                break;
            case 1:
                if (owner.tagSortCallback != null) {
                    owner.tagSortCallback.onStatusChanged("desc", "fileName");
                }
                break;
            case 2:
                if (owner.tagSortCallback != null) {
                    owner.tagSortCallback.onStatusChanged("desc", "ctime");
                }
                break;
            case 3:
                if (owner.tagSortCallback != null) {
                    owner.tagSortCallback.onStatusChanged("asc", "ctime");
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
