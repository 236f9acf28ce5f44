/*
 * Acts on a code picked in the more-menu popup built by ShareFragment.showMoreMenu.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ShareMenuCallback implements SelectionCallback {

    final ShareFragment fragment;

    ShareMenuCallback(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int opCode, String anObject) {
        // Code 0 calls onEnd on the current tab's listener, 1 opens the search popup, 2 opens the
        // new-folder dialog and 3 opens the sort dialog for currentTab, whose 1 to 3 value matches
        // showSortDialog's type. Other codes do nothing, and the string argument is not read.
        switch (opCode) {
            case 0:
                if (fragment.tab1Listener != null && fragment.currentTab == 1) {
                    fragment.tab1Listener.onEnd();
                }
                if (fragment.tab2Listener != null && fragment.currentTab == 2) {
                    fragment.tab2Listener.onEnd();
                }
                if (fragment.tab3Listener != null && fragment.currentTab == 3) {
                    fragment.tab3Listener.onEnd();
                }
                break;
            case 1:
                fragment.showOperationMenu();
                break;
            case 2:
                fragment.showNewFolderDialog();
                break;
            case 3:
                fragment.showSortDialog(fragment.currentTab);
                break;
        }
    }
}
