/*
 * On confirmation, clears the selected state of the yunpan_item child inside the view given at
 * construction.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemDeselectTask implements ConfirmCallback {
    private final View view;
    final CloudFileSearchFragment owner;

    ItemDeselectTask(CloudFileSearchFragment fragment, View view) {
        this.owner = fragment;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        // Only the view state changes; no list data is touched.
        this.view.findViewById(R.id.yunpan_item).setSelected(false);
    }
}
