/*
 * Reacts to an option chosen for one CloudFile: position 0 downloads it, position 1 starts
 * multi-selection with it, and other positions do nothing.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.CloudFile;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class DownloadCallback implements SelectionCallback {
    private final CloudFile item;
    final CloudFileSearchFragment owner;

    DownloadCallback(CloudFileSearchFragment fragment, CloudFile cloudFile) {
        this.owner = fragment;
        this.item = cloudFile;
    }

    @Override
    public void onSelected(int position, String value) {
        switch (position) {
        case 0:
            // folders cannot be downloaded
            if ("0".equals(this.item.getOwnerId())) {
                Toast.makeText(this.owner.activity, "\u60a8\u9009\u62e9\u7684\u6587\u4ef6\u5939\u65e0\u6cd5\u88ab\u4e0b\u8f7d\uff01", Toast.LENGTH_SHORT).show();
                return;
            }
            // setFolder(true) sets the flag that DeleteConfirmListener3 reads through isFolder()
            // when gathering ids, marking this item before downloadSelected runs.
            this.item.setFolder(true);
            this.owner.downloadSelected();
            break;
        case 1:
            // Counts this item and switches the activity's searchMode to selected before
            // enterSelectionMode, so that call sees the new mode and count.
            this.owner.selectedCount = this.owner.selectedCount + 1;
            if (this.owner.activity.searchMode != SelectState.selected) {
                this.owner.activity.searchMode = SelectState.selected;
            }
            this.item.setFolder(true);
            this.owner.enterSelectionMode();
            break;
        default:
            break;
        }
    }
}
