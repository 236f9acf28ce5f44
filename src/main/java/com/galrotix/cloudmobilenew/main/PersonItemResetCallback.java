/*
 * On confirmation, clears the selected state of the person_item view inside the list row passed at
 * construction.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class PersonItemResetCallback implements ConfirmCallback {
	final ShareSearchActivity activity;
	private final View view;

	PersonItemResetCallback(ShareSearchActivity activity,
			View itemView) {
		this.activity = activity;
		this.view = itemView;
	}

	@Override
	public void onConfirm() {
		this.view.findViewById(R.id.person_item)
				.setSelected(false);
	}
}
