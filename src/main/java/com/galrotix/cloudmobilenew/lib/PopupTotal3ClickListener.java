/*
 * Click handler for the right (pop_total3) entry of OptionPopupWindow's three-entry layout. It
 * closes the popup, then reports index 2 with an empty string to the SelectionCallback.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

class PopupTotal3ClickListener implements View.OnClickListener {
    final OptionPopupWindow popup;
    private final SelectionCallback listener;

    PopupTotal3ClickListener(OptionPopupWindow popup,SelectionCallback listener) {
        this.popup = popup;
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        listener.onSelected(2,"");
    }
}
