/*
 * Acts on the action picked for one CloudFile: type 0 downloads it through the owner, type 1 adds
 * it to a multi-select session, and any other type does nothing.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class DownloadResultCallback implements SelectionCallback {

    final YunpanFragment3 owner;

    private final com.galrotix.cloudmobilenew.bean.CloudFile file;

    DownloadResultCallback(YunpanFragment3 owner,
                           com.galrotix.cloudmobilenew.bean.CloudFile file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onSelected(int type, String path) {
        switch (type) {
            case 0: // 下载
                // An owner id of "0" blocks the download and only shows a toast; otherwise the
                // file is flagged as a folder before the owner downloads the selection.
                if (!"0".equals(file.getOwnerId())) {
                    file.setFolder(true);
                    owner.downloadSelected();
                } else {
                    Toast.makeText(owner.activity,
                            "您选择的文件夹无法被下载！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: // 多选
                owner.selectedCount++;

                // The file fragment, found by the tag "file", is switched into selection mode only
                // when the activity is not already in the selected state.
                if (owner.activity.getSelectMode() != SelectState.selected) {
                    FileFragment fileFragment = (FileFragment) owner.activity
                            .getSupportFragmentManager()
                            .findFragmentByTag("file");
                    fileFragment.showSelectionMode();
                }
                file.setFolder(true);
                owner.enterSelectMode();
                owner.updateButtonStates();
                break;
            default:
                break;
        }
    }
}
