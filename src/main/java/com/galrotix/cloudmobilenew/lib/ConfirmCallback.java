/*
 * Single-method confirmation callback; PopupDismissHandler invokes it each time its popup is
 * dismissed.
 */
package com.galrotix.cloudmobilenew.lib;

/** 无参确认回调 */
public interface ConfirmCallback {
	void onConfirm();
}
