/*
 * Caches the six views of a yunpan_item row for YunpanAdapter2, stored as the row's tag so
 * bindView can refill them.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class YunpanViewHolder3 {
	final YunpanAdapter2 adapter;
	TextView title;
	TextView time;
	TextView length;
	ImageView icon;
	ImageView selected;
	RelativeLayout item;

	YunpanViewHolder3(YunpanAdapter2 adapter) {
		super();
		this.adapter = adapter;
	}
}
