/*
 * Reacts to the option picked in a menu opened for one TransferTask of a PersonFragment list.
 * Depending on the position and the fragment's state, it marks the task finished and asks the
 * fragment to delete, download, share or enter multi-select mode.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.bean.TransferTask;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class DownloadResultListener implements SelectionCallback {
    final PersonFragment browser;
    private final TransferTask task;

    DownloadResultListener(final PersonFragment browser,
                           final TransferTask task) {
        this.browser = browser;
        this.task = task;
    }

    @Override
    public void onSelected(final int position, final String option) {
        // Positions other than 0, 1 and 2 do nothing and leave the task untouched.
        switch (position) {
            case 0:
                // Position 0 branches on the task's progress value: 0 leads to confirmDelete, and
                // any other value leads to downloadSelected.
                if (task.getProgress() == 0) {
                    task.setFinished(true);
                    browser.confirmDelete();
                } else {
                    task.setFinished(true);
                    browser.downloadSelected();
                }
                break;
            case 1:
                task.setFinished(true);
                // Position 1 acts like position 2 when pathStack holds exactly one entry, and
                // calls shareSelected otherwise.
                if (browser.pathStack.size() == 1) {
                    browser.selectedCount += 1;
                    // When the activity is not yet in SelectState.selected, the fragment tagged
                    // "share" is switched into select mode first. That fragment must exist and be
                    // a ShareFragment, or the cast or the call throws.
                    if (browser.activity.getSelectMode() != SelectState.selected) {
                        ((ShareFragment) browser.activity
                                .getSupportFragmentManager()
                                .findFragmentByTag("share")).enterSelectMode();
                    }
                    task.setFinished(true);
                    browser.enterSelectMode();
                    browser.updateButtons();
                } else {
                    browser.shareSelected();
                }
                break;
            case 2:
                browser.selectedCount += 1;
                if (browser.activity.getSelectMode() != SelectState.selected) {
                    ((ShareFragment) browser.activity
                            .getSupportFragmentManager().findFragmentByTag(
                                    "share")).enterSelectMode();
                }
                task.setFinished(true);
                browser.enterSelectMode();
                browser.updateButtons();
                break;
            default:
                break;
        }
    }
}
