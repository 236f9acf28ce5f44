/*
 * Caches the views of one wenkun_shenhe_item row for WenkuAuditAdapter, kept as the row's tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WenkuAuditViewHolder {
	final WenkuAuditAdapter adapter;
	ImageView icon;
	TextView title;
	TextView user;
	TextView time;

	WenkuAuditViewHolder(WenkuAuditAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
