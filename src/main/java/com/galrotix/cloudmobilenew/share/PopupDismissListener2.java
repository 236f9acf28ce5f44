/*
 * Set as the dismiss listener of the tag tab's more popup; its callback is empty, so dismissing
 * changes no fragment state.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final YunpanFragment owner;

    PopupDismissListener2(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onDismiss() {
    }
}
