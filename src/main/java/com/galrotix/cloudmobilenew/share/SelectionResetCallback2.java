/*
 * Confirm callback bound to one list row view: on confirm it clears the selected state of that
 * row's yunpan_item child.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class SelectionResetCallback2 implements ConfirmCallback {
    private final View itemView;
    final YunpanFragment2 presenter;

    SelectionResetCallback2(YunpanFragment2 presenter, View itemView) {
        this.presenter = presenter;
        this.itemView = itemView;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.yunpan_item).setSelected(false);
    }
}
