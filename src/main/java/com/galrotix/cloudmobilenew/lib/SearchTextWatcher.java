/*
 * Keeps the search popup's controls in step with the field. After each edit, non-empty text hides
 * the hint and shows the clear icon and search button. Empty text reverses all three, so the
 * button never shows for an empty field.
 */
package com.galrotix.cloudmobilenew.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SearchTextWatcher implements TextWatcher {

	private final SearchPopup searchPopup;
	private final TextView hintView;
	private final ImageView clearIcon;
	private final Button searchButton;

	SearchTextWatcher(final SearchPopup searchPopup, final TextView hintView, final ImageView clearIcon, final Button searchButton) {
		this.searchPopup = searchPopup;
		this.hintView = hintView;
		this.clearIcon = clearIcon;
		this.searchButton = searchButton;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the length matters: typing "a" shows the icon and button, and clearing through
		// SearchClearClickListener runs this again with length 0 and hides them.
		if (s.toString().length() > 0) {
			this.hintView.setVisibility(View.GONE);
			this.clearIcon.setVisibility(View.VISIBLE);
			this.searchButton.setVisibility(View.VISIBLE);
		} else {
			this.hintView.setVisibility(View.VISIBLE);
			this.clearIcon.setVisibility(View.GONE);
			this.searchButton.setVisibility(View.GONE);
		}
	}
}
