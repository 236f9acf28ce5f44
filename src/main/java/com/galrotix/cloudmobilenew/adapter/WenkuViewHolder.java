/*
 * Caches the three TextViews of one project row for WenkuAdapter.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.TextView;

class WenkuViewHolder {
	final WenkuAdapter adapter;

	WenkuViewHolder(WenkuAdapter adapter) {
		this.adapter = adapter;
	}

	TextView name;
	TextView manager;
	TextView content;
}
