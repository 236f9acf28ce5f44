/*
 * Holds the views of one received-file row, found once in ReceiveFileAdapter.getView and kept in
 * the row's tag for reuse.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存控件类
 * 
 */
class ReceiveFileViewHolder {
	ImageView icon;
	TextView titleText;
	TextView timeText;
	TextView lengthText;
	ImageView selectedIcon;
	RelativeLayout itemLayout;

	final ReceiveFileAdapter adapter;

	ReceiveFileViewHolder(ReceiveFileAdapter adapter) {
		this.adapter = adapter;
	}
}
