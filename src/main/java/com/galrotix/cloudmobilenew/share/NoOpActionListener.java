/*
 * Selection callback for WorkTaskListFragment that ignores every selection. Position and item are
 * discarded, so a menu wired to it does nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class NoOpActionListener implements SelectionCallback {
    final WorkTaskListFragment fragment;

    NoOpActionListener(final WorkTaskListFragment wtlf) {
        this.fragment = wtlf;
    }

    @Override
    public void onSelected(final int position, final String item) {
    }
}
