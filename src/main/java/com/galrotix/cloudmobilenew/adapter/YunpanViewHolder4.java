/*
 * Holds the views of one CloudFile row, found once in YunpanAdapter3.getView and kept in the row's
 * tag for reuse.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 缓存控件类
 * 
 */
class YunpanViewHolder4 {
	ImageView icon;
	TextView titleText;
	TextView timeText;
	TextView lengthText;
	ImageView selectedIcon;
	RelativeLayout itemLayout;

	final YunpanAdapter3 adapter;

	YunpanViewHolder4(YunpanAdapter3 adapter) {
		this.adapter = adapter;
	}
}
