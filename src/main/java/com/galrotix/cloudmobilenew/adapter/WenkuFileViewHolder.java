/*
 * Holds the views of one file-node row, including the info block that folders hide, found once in
 * WenkuFileAdapter.getView and cached in the row's tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存控件类
 * 
 */
class WenkuFileViewHolder {
	ImageView icon;
	TextView titleText;
	TextView timeText;
	TextView lengthText;
	ImageView selectedIcon;
	RelativeLayout itemLayout;
	LinearLayout infoLayout;

	final WenkuFileAdapter adapter;

	WenkuFileViewHolder(WenkuFileAdapter adapter) {
		this.adapter = adapter;
	}
}
