/*
 * Holds the title, time, size, icon, checkbox and layout views of one row, plus the
 * DocumentAttachmentAdapter passed to its constructor.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FileViewHolder {
	final DocumentAttachmentAdapter owner;

	FileViewHolder(DocumentAttachmentAdapter documentAttachmentAdapter) {
		owner = documentAttachmentAdapter;
	}

	TextView titleView;
	TextView timeView;
	TextView sizeView;
	ImageView icon;
	ImageView checkbox;
	LinearLayout extraLayout;
	RelativeLayout itemLayout;
}
