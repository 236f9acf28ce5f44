/*
 * Maps a menu choice for one file to a presenter action: position 0 converts, 1 shares, 2 enters
 * multi-select, and any other position does nothing. Each handled case sets the file's folder flag
 * before calling the presenter.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class TransferCallback implements SelectionCallback {
    private final FileInfo file;
    final YunpanFragment2 presenter;

    TransferCallback(YunpanFragment2 presenter, FileInfo file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void onSelected(int position, String text) {
        switch (position) {
            case 0:
                file.setFolder(true);
                this.presenter.convertSelected();
                return;
            case 1:
                file.setFolder(true);
                this.presenter.shareSelected();
                return;
            case 2:
                // Position 2 counts the file in selectedCount and, if the activity is not already
                // in selected state, switches the fragment tagged "yunpan" into select mode; that
                // fragment must exist, or the call on the null result throws.
                presenter.selectedCount++;
                if (this.presenter.activity.getSelectMode() != SelectState.selected) {
                    ((YunpanFragment) this.presenter.activity.getSupportFragmentManager().findFragmentByTag("yunpan")).showSelectMode();
                }
                file.setFolder(true);
                this.presenter.enterSelectMode();
                this.presenter.updateButtons();
                return;
            default:
                return;
        }
    }
}
