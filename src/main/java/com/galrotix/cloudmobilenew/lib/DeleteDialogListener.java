/*
 * Callback for DeleteHistoryDialog's two buttons; onSure gets the checkbox state at the moment of
 * the tap.
 */
package com.galrotix.cloudmobilenew.lib;

public interface DeleteDialogListener {
	public void onCancel();
	public void onSure(Boolean ifDeleteRelatedToken);
}
