/*
 * Click listener that dismisses the ShowImageDialog it was built with, whichever view was clicked.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.View;

/**
 * 展示图片Dialog被点击时，使Dialog消失的监听器
 *
 */
class DismissOnClickListener implements
		android.view.View.OnClickListener {
	final ShowImageDialog dialog;

	DismissOnClickListener(ShowImageDialog showImageDialog) {
		this.dialog = showImageDialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
