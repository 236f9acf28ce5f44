/*
 * Dismisses the search popup when the hint or cancel text is tapped, which also lets the activity
 * window return to full opacity.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

class SearchCancelClickListener implements View.OnClickListener {

	private final SearchPopup searchPopup;

	SearchCancelClickListener(SearchPopup searchPopup) {
		this.searchPopup = searchPopup;
	}

	@Override
	public void onClick(View v) {
		this.searchPopup.dismiss();
	}
}
