/*
 * Second callback given to the long-press popup in showItemMenu. It removes the pressed highlight
 * set in onItemLongClick and clears the record's enabled flag, which the menu choices set, then
 * redraws the list so both changes show.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.ShareRecord;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemMenuDismissListener2 implements ConfirmCallback {
    final FileShareFragment fragment;
    private final View itemView;
    private final ShareRecord item;

    ItemMenuDismissListener2(FileShareFragment fragment, View itemView, ShareRecord item) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.yunpan_item).setSelected(false);
        item.setEnabled(false);
        fragment.fileAdapter.notifyDataSetChanged();
    }

}
