/*
 * Groups the icon, title, time text, container and selection views of one list row, plus the
 * FileListAdapter it was created for.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ShareItemViewHolder {
	ImageView icon;
    TextView title;
    RelativeLayout container;
    ImageView selected;
    TextView time;
    final FileListAdapter adapter;

    ShareItemViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
