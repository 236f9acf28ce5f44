/*
 * Confirmation callback tied to one row view of a list: on confirm it looks up that row's
 * person_item child and clears its selected state, so the row no longer shows as selected.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

/**
 * 回调时取消列表项的选中状态
 */
class DeselectCallback implements ConfirmCallback {
    final FileFragment2 host;
    private final View itemView;

    DeselectCallback(final FileFragment2 host, View itemView) {
        this.host = host;
        this.itemView = itemView;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.person_item).setSelected(false);
    }
}
