/*
 * Runs the activity's setupContentLayout on any click, the same step SafeBoxEditorActionListener
 * takes on Send or Enter.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

class SafeBoxClickListener implements View.OnClickListener {

	final UseSafeBoxActivity activity;

    SafeBoxClickListener(final UseSafeBoxActivity UseSafeBoxActivity) {
        this.activity = UseSafeBoxActivity;
    }
    
	@Override
	public void onClick(final View v) {
		this.activity.setupContentLayout();
	}

}
