/*
 * Caches the name, count, four thumbnail slots and selection icon of one folder row for
 * UploadFolderAdapter.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UploadFolderViewHolder {
	final UploadFolderAdapter adapter;

	UploadFolderViewHolder(UploadFolderAdapter adapter) {
		this.adapter = adapter;
	}

	TextView name;
	TextView count;
	ImageView image1, image2, image3, image4;
	ImageView selectIcon;
}
