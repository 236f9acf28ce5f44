/*
 * Empties the search field when the clear icon is tapped; SearchTextWatcher then hides the icon
 * and the search button again.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;
import android.widget.EditText;

class SearchClearClickListener implements View.OnClickListener {

	private final SearchPopup searchPopup;
	private final EditText editText;

	SearchClearClickListener(SearchPopup searchPopup, EditText editText) {
		this.searchPopup = searchPopup;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
