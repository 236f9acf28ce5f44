/*
 * Caches a label row's name text and select icon for LabelAdapter's row reuse.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LabelViewHolder {
	final LabelAdapter owner;

	LabelViewHolder(LabelAdapter labelAdapter) {
		owner = labelAdapter;
	}

	TextView nameView;

	ImageView selectView;

}
