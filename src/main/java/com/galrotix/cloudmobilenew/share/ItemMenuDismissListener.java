/*
 * Undoes the long-press highlight when the item popup closes. It clears the row view's selected
 * state and the item's flag, then asks the fragment's adapter to redraw so the flag change shows
 * up.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemMenuDismissListener implements ConfirmCallback {
    final FileSearchListFragment fragment;
    private final View view;
    private final FileNode2 item;

    ItemMenuDismissListener(FileSearchListFragment fragment, View view, FileNode2 item) {
        this.fragment = fragment;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onConfirm()
    {
        view.findViewById(R.id.wenku_filelist_item).setSelected(false);
        item.setSelected(false);
        fragment.adapter.notifyDataSetChanged();
    }
}
