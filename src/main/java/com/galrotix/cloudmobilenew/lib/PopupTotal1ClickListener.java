/*
 * Click handler for the left (pop_total1) entry of OptionPopupWindow's three-entry layout. It
 * closes the popup, then reports index 0 with an empty string to the SelectionCallback.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

class PopupTotal1ClickListener implements View.OnClickListener {
    final OptionPopupWindow popup;
    private final SelectionCallback listener;

    PopupTotal1ClickListener(OptionPopupWindow popup,SelectionCallback listener) {
        this.popup = popup;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        listener.onSelected(0,"");
    }
}
