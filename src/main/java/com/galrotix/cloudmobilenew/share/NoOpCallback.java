/*
 * Serves callers that need a SelectionCallback but no reaction; onSelected leaves the stored
 * fragment untouched.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/** Ignores every action. */
class NoOpCallback implements SelectionCallback {
    final TaskListFragment fragment;

    NoOpCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSelected(int which, String label) { }
}
