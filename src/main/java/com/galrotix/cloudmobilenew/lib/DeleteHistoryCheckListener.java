/*
 * Copies each change of the dialog's checkbox into the dialog's package-private checked field,
 * which the confirm button later passes to onSure.
 */
package com.galrotix.cloudmobilenew.lib;

import android.widget.CompoundButton;

class DeleteHistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DeleteHistoryDialog dialog;

	DeleteHistoryCheckListener(DeleteHistoryDialog dialog) {
		this.dialog = dialog;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		dialog.checked = isChecked;
	}

}
