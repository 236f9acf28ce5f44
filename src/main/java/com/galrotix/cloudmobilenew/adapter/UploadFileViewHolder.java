/*
 * Caches the child views of one upload file row, so UploadFileAdapter looks them up only when the
 * row is first inflated.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UploadFileViewHolder {
	final UploadFileAdapter adapter;

	UploadFileViewHolder(UploadFileAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView icon;
	ImageView selectedIcon;
	TextView name;
	RelativeLayout container;
}
