/*
 * Keeps the row view the popup was opened from. On confirm it clears the selected state of that
 * row's yunpan_item child and touches nothing else.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

/**
 * Runs when YunpanFragment4's item popup closes: clears the row highlight set by the long press.
 */
class SelectionResetListener implements ConfirmCallback {
	final YunpanFragment4 owner;
	private final View itemView;

	SelectionResetListener(YunpanFragment4 fragment, View view) {
		owner = fragment;
		itemView = view;
	}

	@Override
	public void onConfirm() {
		itemView.findViewById(R.id.yunpan_item).setSelected(false);
	}
}
