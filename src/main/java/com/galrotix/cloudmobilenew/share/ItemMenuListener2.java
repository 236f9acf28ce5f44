/*
 * Handles a choice in the long-press popup for one record by first enabling that record, so the
 * fragment's bulk actions, which gather enabled rows, include it. Position 0 deletes records whose
 * note is "0" and downloads any other, position 1 forwards, and position 2 starts multi-select
 * with this record already chosen.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.ShareRecord;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ItemMenuListener2 implements SelectionCallback {
    final FileShareFragment fragment;
    private final ShareRecord item;

    ItemMenuListener2(FileShareFragment fragment, ShareRecord item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSelected(int pos, String text) {
        switch (pos) {
            case 0:
                //删除
                item.setEnabled(true);
                if ("0".equals(item.getNote())) {
                    item.setEnabled(true);
                    fragment.showDeleteConfirm();
                } else {//下载
                    item.setEnabled(true);
                    fragment.downloadSelected();
                }
                break;
            case 1://转发
                item.setEnabled(true);
                fragment.forwardSelected();
                break;
            case 2://多选
                // enterSelectMode then sets selectedCount to 1, so this increment does not last.
                fragment.selectedCount++;
                // Asks the parent to show selection mode only when the activity is not already in
                // it.
                if (fragment.mainActivity.getSelectMode() != SelectState.selected) {
                    fragment.operationFragment.showSelectionMode();
                }
                item.setEnabled(true);
                fragment.enterSelectMode();
                fragment.updateBottomButtons();
                break;
            default:
                break;
        }
    }

}
