/*
 * When confirmed, clears the selected state of the yunpan_item child inside the row view this
 * callback was built with.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemDeselectCallback implements ConfirmCallback {
    final SafeSearchActivity activity;
    private final View view;

    ItemDeselectCallback(SafeSearchActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onConfirm() {
        this.view.findViewById(R.id.yunpan_item).setSelected(false);
    }
}
