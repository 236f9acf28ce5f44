/*
 * Hides the soft keyboard when SetPasswordDialog closes, using the window token of whichever view
 * in the host activity has focus.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class SetPasswordDismissListener implements DialogInterface.OnDismissListener {

	private final SetPasswordDialog setpsdDialog;
	private final Context context;

	SetPasswordDismissListener(SetPasswordDialog setpsdDialog, Context context) {
		this.setpsdDialog = setpsdDialog;
		this.context = context;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// context is cast to Activity, so the dialog must be built with an Activity context; when
		// no view has focus there is no window token and the keyboard is left as it is.
		if (imm != null && ((Activity) context).getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
