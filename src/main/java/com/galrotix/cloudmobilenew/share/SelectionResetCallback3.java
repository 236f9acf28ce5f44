/*
 * Bound to one list row. Confirm clears the selected state of that row's yunpan_item child and
 * leaves the owner untouched.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;

class SelectionResetCallback3 implements com.galrotix.cloudmobilenew.lib.ConfirmCallback {

    final YunpanFragment3 owner;

    private final View itemView;

    SelectionResetCallback3(YunpanFragment3 owner, View itemView) {
        this.owner = owner;
        this.itemView = itemView;
    }

    @Override
    public void onConfirm() {
        itemView.findViewById(R.id.yunpan_item).setSelected(false);
    }

}
