/*
 * Caches one failed-file row's views so FailedFileAdapter looks them up only once per inflated row
 * instead of on every bind.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FailedViewHolder {
	ImageView icon;
	ImageView selectedIcon;
	TextView name;
	TextView size;
	TextView sendButton;
	RelativeLayout container;
	final FailedFileAdapter adapter;
	FailedViewHolder(FailedFileAdapter adapter) {
		this.adapter = adapter;
	}
}
