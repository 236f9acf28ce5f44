package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

/**
 * After confirmation, clears the selected state of the yunpan_item child inside the item view it
 * was built with. The fragment reference is stored but not used here.
 */
class ItemDeselectCallback implements ConfirmCallback {
    final FileSearchFragment owner;
    private final View itemView;

    ItemDeselectCallback(FileSearchFragment fragment, View view) {
        owner = fragment;
        itemView = view;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.yunpan_item).setSelected(false);
    }
}
