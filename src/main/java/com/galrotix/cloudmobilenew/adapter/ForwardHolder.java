/*
 * Holds one ForwardAdapter row's views, found once after inflation and reused through the view's
 * tag.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ForwardHolder {
	ImageView icon;
	TextView indexLetter;
	TextView title;
	ImageView selectedIcon;
	RelativeLayout container;
	final ForwardAdapter adapter;

	ForwardHolder(ForwardAdapter adapter) {
		this.adapter = adapter;
	}
}
