/*
 * Caches the container, name, size, time, icon and selection views of one upload_complete_item
 * row, looked up once per inflation.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UploadCompleteViewHolder {
	RelativeLayout container;
	TextView name;
	TextView size;
	TextView time;
	ImageView icon;
	ImageView selected;
	final UploadCompleteAdapter adapter;

	UploadCompleteViewHolder(UploadCompleteAdapter adapter) {
		this.adapter = adapter;
	}
}
