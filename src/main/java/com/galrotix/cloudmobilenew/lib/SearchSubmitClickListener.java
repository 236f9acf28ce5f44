/*
 * Search button handler: closes the popup, then passes the typed text to the callback with index
 * 0.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;
import android.widget.EditText;

class SearchSubmitClickListener implements View.OnClickListener {

	private final SearchPopup searchPopup;
	private final SelectionCallback callback;
	private final EditText editText;

	SearchSubmitClickListener(SearchPopup searchPopup, SelectionCallback callback, EditText editText) {
		this.searchPopup = searchPopup;
		this.callback = callback;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		// Unlike the keyboard path there is no empty check here; the button is only visible while
		// SearchTextWatcher sees text in the field.
		searchPopup.dismiss();
		callback.onSelected(0, editText.getText().toString());
	}
}
