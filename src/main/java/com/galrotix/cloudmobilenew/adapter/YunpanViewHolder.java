/*
 * Caches one yunpan_item row's views so YunpanAdapter looks them up once per inflated row and
 * reuses them through the view tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class YunpanViewHolder {
	ImageView icon;
	ImageView selectedIcon;
	TextView title;
	TextView time;
	TextView length;
	RelativeLayout container;
	final YunpanAdapter adapter;
	YunpanViewHolder(YunpanAdapter adapter) {
		this.adapter = adapter;
	}
}
