/*
 * Dismiss handler for OptionPopupWindow's two-entry layout. Every dismissal, whatever its cause,
 * is forwarded to ConfirmCallback.onConfirm with no arguments.
 */
package com.galrotix.cloudmobilenew.lib;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final OptionPopupWindow popup;
    private final ConfirmCallback listener;

    PopupDismissListener(OptionPopupWindow popup,ConfirmCallback listener) {
        this.popup = popup;
        this.listener=listener;
    }

    @Override
    public void onDismiss() {
        listener.onConfirm() ;
    }
}
