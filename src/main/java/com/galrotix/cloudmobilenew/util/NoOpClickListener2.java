/*
 * Implements View.OnClickListener with an empty onClick, so a view given it does nothing on tap.
 */
package com.galrotix.cloudmobilenew.util;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {

	// Intentionally ignores clicks.
	@Override
	public void onClick(View v) {
	}

}
