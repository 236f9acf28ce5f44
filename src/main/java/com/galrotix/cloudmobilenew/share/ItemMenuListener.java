/*
 * Handles the choice made in the long-press popup. Option 0 downloads the pressed item, and
 * options 1 and 2 both start multi-select with that item already selected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ItemMenuListener implements SelectionCallback {
    final FileSearchListFragment fragment;
    private final FileNode2 item;

    ItemMenuListener(FileSearchListFragment fragment, FileNode2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onSelected(int checkedId, String selectionValue)
    {
        switch (checkedId)
        {
        // 下载
        case 0:
            // The item is flagged so that startDownload, which scans the adapter for selected
            // items, includes it.
            item.setSelected(true);
            fragment.startDownload();
            break;
        case 1:
            // enterSelectMode resets the count to 1 right after this, so the increment has no
            // lasting effect.
            fragment.selectedCount++;
            // The mode is switched before enterSelectMode, so the next tap toggles items instead
            // of opening them.
            if (fragment.activity.searchMode != SelectState.selected) {
                fragment.activity.searchMode = SelectState.selected;
            }
            item.setSelected(true);
            fragment.enterSelectMode();
            break;
        case 2:
            fragment.selectedCount++;
            if (fragment.activity.searchMode != SelectState.selected) {
                fragment.activity.searchMode = SelectState.selected;
            }
            item.setSelected(true);
            fragment.enterSelectMode();
            break;
        }
    }
}
