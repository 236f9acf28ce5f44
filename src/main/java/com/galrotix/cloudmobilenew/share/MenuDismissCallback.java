/*
 * Runs when the long-press menu closes. It removes the row highlight set in onItemLongClick,
 * clears this item's select flag and redraws the list.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

/**
 * 长按弹出菜单的dismiss回调
 */
class MenuDismissCallback implements ConfirmCallback {

    final FileReceiveFragment owner;

    private final View view;
    private final ReceiveFileInfo info;

    MenuDismissCallback(FileReceiveFragment owner_, View view, ReceiveFileInfo info_) {
        owner = owner_;
        this.view = view;
        info = info_;
    }

    @Override
    public void onConfirm() {
        view.findViewById(R.id.yunpan_item).setSelected(false);
        info.setSelect(false);
        owner.adapter.notifyDataSetChanged();
    }

}
