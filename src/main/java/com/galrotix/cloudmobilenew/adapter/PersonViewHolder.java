/*
 * Caches one person row's icon, title, time, length, checkbox and layout views, plus the
 * PersonAdapter passed to its constructor.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PersonViewHolder {
	final PersonAdapter owner;
	PersonViewHolder(PersonAdapter personAdapter) {
		owner = personAdapter;
	}
	ImageView icon;
	TextView titleView;
	TextView timeView;
	TextView lengthView;
	ImageView checkbox;
	RelativeLayout itemLayout;
}
