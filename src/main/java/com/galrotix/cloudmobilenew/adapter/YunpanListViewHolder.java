/*
 * Holds the views of one share-record row, found once in YunpanListAdapter2.getView and kept in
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
class YunpanListViewHolder {
	ImageView icon;
	TextView titleText;
	TextView timeText;
	TextView lengthText;
	ImageView selectedIcon;
	RelativeLayout itemLayout;

	final YunpanListAdapter2 adapter;

	YunpanListViewHolder(YunpanListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
