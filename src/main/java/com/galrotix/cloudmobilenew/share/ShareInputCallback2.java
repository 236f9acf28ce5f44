/*
 * Passes the string picked in the search popup opened by ShareFragment.showOperationMenu to
 * onError of the listener registered for the current tab. The operation code is ignored, and a tab
 * with no listener drops the value.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ShareInputCallback2 implements SelectionCallback {

    final ShareFragment fragment;

    ShareInputCallback2(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelected(int opCode, String anObject) {
        if (fragment.tab1Listener != null && fragment.currentTab == 1) {
            fragment.tab1Listener.onError(anObject);
        }
        if (fragment.tab2Listener != null && fragment.currentTab == 2) {
            fragment.tab2Listener.onError(anObject);
        }
        if (fragment.tab3Listener != null && fragment.currentTab == 3) {
            fragment.tab3Listener.onError(anObject);
        }
    }
}
