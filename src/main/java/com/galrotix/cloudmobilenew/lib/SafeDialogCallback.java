/*
 * Outcome of SafeDialog: onConfirm when the dialog lets the user through, onCancel when it gives
 * up.
 */
package com.galrotix.cloudmobilenew.lib;

public interface SafeDialogCallback {
	/**
	 * 确定
	 */
	void onConfirm();
	
	/**
	 * 取消
	 */
	void onCancel();
}
