/*
 * Holds the views of one finished-download row, found once in CompleteFileAdapter.getView and kept
 * in the row's tag for reuse.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存控件类
 * 
 *
 */
class CompleteFileViewHolder {
	ImageView icon;
	TextView nameText;
	TextView sizeText;
	TextView timeText;
	ImageView selectedIcon;
	RelativeLayout itemLayout;
	final CompleteFileAdapter adapter;

	CompleteFileViewHolder(CompleteFileAdapter adapter) {
		this.adapter = adapter;
	}
}
