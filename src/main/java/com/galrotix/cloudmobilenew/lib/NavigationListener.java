/*
 * Callback interface that receives confirm, cancel and back events.
 */
package com.galrotix.cloudmobilenew.lib;

public interface NavigationListener {
	void onConfirm();
	void onCancel();
	void back();
}
