/*
 * Dismisses the dialog held by the ImagePagerAdapter it was built with, on any click.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
	ImageClickListener(ImagePagerAdapter imagePagerAdapter) {
		super();
		owner = imagePagerAdapter;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}

	final ImagePagerAdapter owner;
}
