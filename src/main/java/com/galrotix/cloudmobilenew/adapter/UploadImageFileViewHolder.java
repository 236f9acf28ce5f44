/*
 * Caches the container, thumbnail and selection icon of one image row for UploadImageFileAdapter.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class UploadImageFileViewHolder {
	final UploadImageFileAdapter adapter;

	UploadImageFileViewHolder(UploadImageFileAdapter adapter) {
		this.adapter = adapter;
	}

	RelativeLayout container;
	ImageView icon;
	ImageView selectIcon;
}
