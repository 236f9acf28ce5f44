/*
 * Passes the string that the search popup reports to operationListener.onError, doing nothing when
 * no listener is set; the position argument is not read.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class NameInputListener implements SelectionCallback {
    final YunpanFragment owner;

    NameInputListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onSelected(int position, String item) {
        if (owner.operationListener != null) {
            owner.operationListener.onError(item);
        }
    }
}
