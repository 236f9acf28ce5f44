/*
 * Caches one person_item row's views so PersonAdapter2 looks them up once per inflated row and
 * reuses them through the view tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PersonViewHolder2 {
	ImageView icon;
	ImageView selectedIcon;
	TextView title;
	TextView time;
	TextView length;
	RelativeLayout container;
	final PersonAdapter2 adapter;
	PersonViewHolder2(PersonAdapter2 adapter) {
		this.adapter = adapter;
	}
}
