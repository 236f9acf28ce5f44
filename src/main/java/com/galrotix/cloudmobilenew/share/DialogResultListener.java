/*
 * Listener for a FileFragment input dialog. Both confirm and cancel dismiss inputDialog, and
 * confirm then hands the entered text to one of four callbacks, chosen by the kind fixed at
 * construction.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.FileNameListener;

class DialogResultListener implements FileNameListener {
	
	final FileFragment owner;
	private final int kind;
	
	DialogResultListener(FileFragment this$0, int i) {
		owner = this$0;
		kind = i;
	}

	@Override
	public void onFileNameConfirmed(String s) {
		owner.inputDialog.dismiss();
		// Kind 0 goes to optionCallbackC, 1 to E, 2 to D and 3 to F. Any other kind, or a null
		// callback, drops the text.
		if (kind == 0) {
			if (owner.optionCallbackC != null) {
				owner.optionCallbackC.onMessage(s);
			}
		} else if ( kind == 1) {
			if (owner.optionCallbackE != null) {
				owner.optionCallbackE.onMessage(s);
			}
		} else if (kind == 2) {
			if (owner.optionCallbackD != null) {
				owner.optionCallbackD.onMessage(s);
			}
		} else if (kind == 3) {
			if (owner.optionCallbackF != null) {
				owner.optionCallbackF.onMessage(s);
			}
		}
	}

	@Override
	public void onCancel() {
		owner.inputDialog.dismiss();
	}

}
