/*
 * Maps a chosen menu index to a TaskListFragment action: 0 starts an upload, 1 shows the top menu
 * and 3 shows the loading dialog. Any other index, including 2, does nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class MenuActionCallback implements SelectionCallback {
    final TaskListFragment fragment;

    MenuActionCallback(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSelected(int which, String label) {
        switch (which) {
        case 0: fragment.startUpload(); break;
        case 1: fragment.showTopMenu(); break;
        case 3: fragment.showLoadingDialog(); break;
        }
    }
}
