/*
 * Handles a choice from the operation dialog opened for one file. The position chooses between
 * delete or download, share, and entering select mode on the host. Every handled branch calls
 * setFinished(true) on the file before calling the host.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * 操作选项对话框回调
 */
class OperationCallback implements SelectionCallback {
    final FileFragment2 host;
    private final TransferTask file;

    OperationCallback(final FileFragment2 host, TransferTask file) {
        this.host = host;
        this.file = file;
    }

    @Override
    public void onSelected(int pos, String value) {
        // Positions other than 0, 1 and 2 do nothing.
        switch (pos) {

            case 0:
                // Position 0 depends on the file's progress value: 0 leads to the delete
                // confirmation, and any other value starts a download of the selection.
                if (file.getProgress() == 0) {
                    file.setFinished(true);
                    host.confirmDelete();
                } else {
                    file.setFinished(true);
                    host.downloadSelected();
                }
                break;
            case 1:
                file.setFinished(true);
                // With exactly one entry on the folder stack, position 1 enters select mode
                // instead of sharing. It raises selectedCount and, unless the activity is already
                // selected, puts the fragment tagged share into select mode, which requires a
                // ShareFragment registered under that tag.
                if (host.folderStack.size() == 1) {
                    host.selectedCount++;
                    if (host.activity.getSelectMode() != SelectState.selected) {
                        ((ShareFragment) host.activity.getSupportFragmentManager().findFragmentByTag("share")).enterSelectMode();
                    }
                    file.setFinished(true);
                    host.enterSelectMode();
                    host.refreshButtons();
                } else {
                    host.shareSelected();
                }
                break;
            case 2:
                // Enters select mode the same way as position 1 does with one stack entry,
                // whatever the stack depth.
                host.selectedCount++;
                if (host.activity.getSelectMode() != SelectState.selected) {
                    ((ShareFragment) host.activity.getSupportFragmentManager().findFragmentByTag("share")).enterSelectMode();
                }
                file.setFinished(true);
                host.enterSelectMode();
                host.refreshButtons();
                break;
        }
    }
}
