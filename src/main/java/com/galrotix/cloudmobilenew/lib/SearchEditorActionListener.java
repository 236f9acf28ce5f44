/*
 * Submits the search from the keyboard: the search action or an Enter key press closes the popup
 * and passes non-empty text to the callback at index 0.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.util.StringUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchPopup searchPopup;
	private final EditText editText;
	private final SelectionCallback callback;

	SearchEditorActionListener(SearchPopup searchPopup, EditText editText, SelectionCallback callback) {
		this.searchPopup = searchPopup;
		this.editText = editText;
		this.callback = callback;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// For a plain IME action event can be null, so the key code is only read after the null
		// check.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (!StringUtils.isEmpty(editText.getText())) {
				searchPopup.dismiss();
				callback.onSelected(0, editText.getText().toString());
			}
			// The action counts as handled even when the text is empty, so an empty search just
			// keeps the popup open; any other action returns false for default handling.
			return true;
		}
		return false;
	}
}
