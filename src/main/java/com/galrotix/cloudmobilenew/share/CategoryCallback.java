package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class CategoryCallback implements SelectionCallback {
    final FileFragment host;
    /**
     * 0 picks optionCallbackC, 1 optionCallbackE, 2 optionCallbackD and 3
     * optionCallbackF (as DialogResultListener). Any other value makes onSelected do nothing.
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
            if (host.optionCallbackC != null) {
                host.optionCallbackC.onError(option);
            }
        } else if (category == 1) {
            if (host.optionCallbackE != null) {
                host.optionCallbackE.onError(option);
            }
        } else if (category == 2) {
            if (host.optionCallbackD != null) {
                host.optionCallbackD.onError(option);
            }
        } else if (category == 3) {
            if (host.optionCallbackF != null) {
                host.optionCallbackF.onError(option);
            }
        }
    }
}
