/*
 * Holds one ForwardNoIndexAdapter row's views, found once after inflation and reused through the
 * view's tag for each later bind.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ForwardNoIndexHolder {
	ImageView icon;
	TextView indexLetter;
	TextView title;
	ImageView selectedIcon;
	RelativeLayout container;
	final ForwardNoIndexAdapter adapter;

	ForwardNoIndexHolder(ForwardNoIndexAdapter adapter) {
		this.adapter = adapter;
	}
}
