/*
 * Caches the name TextView of one approval row so recycled rows skip lookups.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.TextView;

class ApprovalInfoViewHolder {
	TextView nameView;
	final ApprovalInfoAdapter adapter;

	ApprovalInfoViewHolder(ApprovalInfoAdapter adapter) {
		this.adapter = adapter;
	}
}
