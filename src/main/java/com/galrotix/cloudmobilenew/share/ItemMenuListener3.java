/*
 * Acts on the row menu's choice for one record. Index 0 marks the record and asks to confirm
 * deletion, so deleteSelected removes it along with any other marked record. Index 1 puts the
 * activity into select mode if it is not there already, marks the record and opens edit mode.
 * Other indexes, and the key argument, are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.download.DownloadInfo;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ItemMenuListener3 implements SelectionCallback {
    final DownloadDownloadFragment owner;
    private final DownloadInfo item;

    ItemMenuListener3(DownloadDownloadFragment paramDownloadDownloadFragment,
                      DownloadInfo paramDownloadInfo) {

        this.owner = paramDownloadDownloadFragment;
        this.item = paramDownloadInfo;
    }

    @Override
    public void onSelected(int idx, String key) {
        switch (idx) {
            case 0:
                item.setRunning(true);
                this.owner.showDeleteConfirm();
                break;
            case 1:
                if (this.owner.activity.getSelectMode() != SelectState.selected) {
                    this.owner.activity.enterSelectMode();
                }
                // Marking the record before enterEditMode lets the select-all label count it.
                item.setRunning(true);
                this.owner.enterEditMode();
                break;
        }
    }
}
