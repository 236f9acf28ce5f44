/*
 * On confirm, clears only the selected state of the row's yunpan_item view. Unlike
 * ItemDeselectListener, it changes no data item and does not refresh any adapter.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class YunpanItemDeselectListener implements ConfirmCallback {
    final TagFileFragment fragment;
    private final View row;

    YunpanItemDeselectListener(final TagFileFragment tff, final View row) {
        this.fragment = tff;
        this.row = row;
    }

    @Override
    public void onConfirm() {
        this.row.findViewById(R.id.yunpan_item).setSelected(false);
    }
}
