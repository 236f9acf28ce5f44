/*
 * On confirm, clears the selected state of the yunpan_item child inside the row view given to the
 * constructor. That row must contain the id, or findViewById returns null.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class DeselectItemCallbackB implements ConfirmCallback {

    final SearchActivity activity;
    private final View itemView;

    DeselectItemCallbackB(SearchActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.yunpan_item).setSelected(false);
    }
}
