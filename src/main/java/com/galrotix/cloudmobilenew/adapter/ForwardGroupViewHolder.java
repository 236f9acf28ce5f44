/*
 * Holds the four views of one forward-group row, cached in the row's tag by
 * ForwardGroupAdapter.getView.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 缓存控件类 */
class ForwardGroupViewHolder {
	ImageView icon;
	TextView titleText;
	ImageView selectedIcon;
	RelativeLayout itemLayout;

	final ForwardGroupAdapter adapter;

	ForwardGroupViewHolder(ForwardGroupAdapter adapter) {
		this.adapter = adapter;
	}
}
