/*
 * Sets the activity window back to full opacity when the search popup closes, undoing the 0.6
 * alpha that SearchPopup applied. It edits and re-applies the same LayoutParams object that
 * SearchPopup took from the window.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

	private final SearchPopup searchPopup;
	private final WindowManager.LayoutParams lp;
	private final Activity activity;

	SearchPopupDismissListener(SearchPopup searchPopup, WindowManager.LayoutParams lp, Activity activity) {
		this.searchPopup = searchPopup;
		this.lp = lp;
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = this.lp;
		lp.alpha = 1f;
		this.activity.getWindow().setAttributes(lp);
	}
}
