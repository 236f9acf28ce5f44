/*
 * Caches the views of one person_item row, found once when FileListAdapter2 inflates it, so
 * bindView can refill recycled rows.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FileViewHolder2 {
	ImageView icon;
    TextView title;
    RelativeLayout container;
    ImageView selected;
    TextView length;
    TextView time;
    final FileListAdapter2 adapter;

    FileViewHolder2(FileListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
