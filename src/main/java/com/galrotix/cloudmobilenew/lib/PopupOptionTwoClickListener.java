/*
 * Click handler for the pop_total3 entry of OptionPopupWindow's two-entry layout. It closes the
 * popup, then reports index 1 with an empty string to the SelectionCallback.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

class PopupOptionTwoClickListener implements View.OnClickListener {
    final OptionPopupWindow popup;
    private final SelectionCallback listener;

    PopupOptionTwoClickListener(OptionPopupWindow popup,SelectionCallback listener) {
        this.popup = popup;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        listener.onSelected(1,"");
    }
}
