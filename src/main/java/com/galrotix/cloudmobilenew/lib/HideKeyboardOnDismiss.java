/*
 * Dismiss listener that hides the soft keyboard when an UpdateCountDialog closes. It uses the
 * window token of the Activity's focused view, so the context must be an Activity.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnDismiss implements DialogInterface.OnDismissListener {
	final UpdateCountDialog dialog;

	/**
	 * 显示对话框的Activity
	 */
	private final Context context;

	HideKeyboardOnDismiss(UpdateCountDialog updateCountDialog, Context context) {
		this.dialog = updateCountDialog;
		this.context = context;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when the service is missing or no view has focus.
		if (inputManager != null
				&& ((Activity) context).getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(((Activity) context)
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
