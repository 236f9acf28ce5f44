/*
 * Lets the keyboard trigger the activity's setupContentLayout, the same step a click runs in
 * SafeBoxClickListener.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.KeyEvent;
import android.widget.TextView;

class SafeBoxEditorActionListener implements TextView.OnEditorActionListener {

	final UseSafeBoxActivity activity;

    SafeBoxEditorActionListener(final UseSafeBoxActivity UseSafeBoxActivity) {
        this.activity = UseSafeBoxActivity;
    }

	@Override
	public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
		boolean result;
        // Action id 4 is EditorInfo.IME_ACTION_SEND and key code 66 is KeyEvent.KEYCODE_ENTER.
        // Anything else returns false, so the text view keeps its default handling.
        if (actionId != 4 && (event == null || event.getKeyCode() != 66)) {
            result = false;
        }
		else {
			this.activity.setupContentLayout();
			result = true;
		}
		return result;
	}
}
