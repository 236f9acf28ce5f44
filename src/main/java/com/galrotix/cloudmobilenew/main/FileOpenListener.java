/*
 * Three-item menu callback for one entry. Position 0 deletes or downloads it, position 1 shares
 * it, and position 2 adds it to the multi-select set; other positions are ignored. Every branch
 * sets the setFolder(true) flag before calling the activity method.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class FileOpenListener implements SelectionCallback {

    final SearchActivity activity;
    private final FileInfo file;

    FileOpenListener(SearchActivity activity, FileInfo fileInfo) {
        this.activity = activity;
        this.file = fileInfo;
    }


    @Override
    public void onSelected(int position, String text) {
        switch (position) {
            case 0:
                // Version 0 entries get the delete confirmation at position 0, and all others
                // start a download.
                if (file.getVersion() == 0) {
                    file.setFolder(true);
                    activity.confirmDelete();
                } else {
                    file.setFolder(true);
                    activity.startDownload();
                }
                break;
            case 1:
                file.setFolder(true);
                activity.shareSelected();
                break;
            case 2:
                // Same selection steps as in DownloadListener2: the count goes up, the layout
                // switches only if not yet in selected mode, then the bottom bar and buttons are
                // refreshed.
                activity.selectedCount = activity.selectedCount + 1;
                if (activity.mode != SelectState.selected) {
                    activity.setupContentLayout();
                }
                file.setFolder(true);
                activity.showBottomBar();
                activity.updateButtonStates();
                break;
            default:
                break;
        }
    }
}
