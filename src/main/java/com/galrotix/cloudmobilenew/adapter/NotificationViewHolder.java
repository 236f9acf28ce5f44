/*
 * Holds one notification row's icon, title, time, content, checkbox and layout views, plus the
 * NotificationAdapter passed to its constructor.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NotificationViewHolder {
	final NotificationAdapter owner;
	NotificationViewHolder(NotificationAdapter notificationAdapter) {
		owner = notificationAdapter;
	}
	ImageView icon;
	TextView titleView;
	TextView timeView;
	TextView contentView;
	ImageView checkbox;
	RelativeLayout itemLayout;
}
