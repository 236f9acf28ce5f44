/*
 * Confirm callback tied to one list row: when invoked it clears the selected highlight on that
 * row's yunpan_item view and changes no data.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemResetListener implements ConfirmCallback {
	final SafeTagFragment fragment;
    private final View itemView;

	ItemResetListener(SafeTagFragment fragment, View itemView) {
		this.fragment = fragment;
		this.itemView = itemView;
	}

	@Override
	public void onConfirm() {
		this.itemView.findViewById(R.id.yunpan_item).setSelected(false);
	}
}
