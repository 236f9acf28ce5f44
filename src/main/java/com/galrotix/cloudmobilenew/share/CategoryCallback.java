package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class CategoryCallback implements SelectionCallback {
    final FileFragment host;
    /**
     * 0 picks fileOptionCallback, 1 folderOptionCallback, 2 batchOptionCallback and 3
     * commonOptionCallback. Any other value makes onSelected do nothing.
     */
    private final int category;

    CategoryCallback(final FileFragment host, final int category) {
        this.host = host;
        this.category = category;
    }

    // forwards the picked option to the callback of the menu this listener was made for
    @Override
    public void onSelected(final int position, final String option) {
        if (category == 0) {
            // A callback that is still null is skipped, so the choice is dropped without any
            // error.
            if (host.fileOptionCallback != null) {
                host.fileOptionCallback.onError(option);
            }
        } else if (category == 1) {
            if (host.folderOptionCallback != null) {
                host.folderOptionCallback.onError(option);
            }
        } else if (category == 2) {
            if (host.batchOptionCallback != null) {
                host.batchOptionCallback.onError(option);
            }
        } else if (category == 3) {
            if (host.commonOptionCallback != null) {
                host.commonOptionCallback.onError(option);
            }
        }
    }
}
