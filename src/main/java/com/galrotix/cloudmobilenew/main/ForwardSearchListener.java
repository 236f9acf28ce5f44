/*
 * Passes the filter text from a ForwardActivity selection dialog to the activity's listeners as a
 * "search" event; the position argument is ignored.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class ForwardSearchListener implements SelectionCallback {
    final ForwardActivity activity;
    
    ForwardSearchListener(ForwardActivity activity) {
        this.activity = activity;
    }

    public void onSelected(int position, String filter) {
    	activity.notifyListeners("search", filter);
    }
}
