/*
 * Menu callback for one entry. Position 0 downloads it, position 1 adds it to the multi-select
 * set, and any other position does nothing. Both actions first flag the entry with
 * setFolder(true), the same flag BatchDownloadConfirm reads through isFolder().
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class DownloadListener2 implements SelectionCallback {

    final SearchActivity activity;
    private final FileInfo file;

    DownloadListener2(SearchActivity activity, FileInfo fileInfo) {
        this.activity = activity;
        this.file = fileInfo;
    }


    @Override
    public void onSelected(int position, String text) {
        switch (position) {
            case 0:
                // Entries whose version is 0 are refused with a toast saying the selected folder
                // cannot be downloaded, and they are left unflagged.
                if (file.getVersion() != 0) {//is file
                    file.setFolder(true);
                    activity.startDownload();

                } else {
                    Toast.makeText(activity, "您选择的文件夹无法被下载！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                // Raises the selection count and rebuilds the content layout only on the first
                // switch into selected mode. After that it shows the bottom bar and refreshes the
                // button states.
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
