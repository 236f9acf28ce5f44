/*
 * Caches the container, action button, progress bar, name, size, tips, icon and selection views of
 * one upload_item row. UploadItemClickListener2 also restyles the row through it.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UploadViewHolder2 {
	RelativeLayout container;
	ImageView button;
	ProgressBar progress;
	TextView name;
	TextView size;
	TextView tips;
	ImageView icon;
	ImageView selected;
	final UploadListAdapter adapter;

	UploadViewHolder2(UploadListAdapter adapter) {
		this.adapter = adapter;
	}
}
