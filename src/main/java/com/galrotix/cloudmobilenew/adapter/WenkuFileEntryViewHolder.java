/*
 * Caches the child views of one file entry row, so WenkuFileEntryListAdapter looks them up only
 * when the row is first inflated.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WenkuFileEntryViewHolder {
	final WenkuFileEntryListAdapter adapter;

	WenkuFileEntryViewHolder(WenkuFileEntryListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView title;
	TextView time;
	TextView length;
	ImageView icon;
	ImageView selectedIcon;
	RelativeLayout container;
	LinearLayout info;

}
