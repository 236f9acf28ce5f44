/*
 * Caches the icon, title, second-line text, size text, container and multi-select views of one
 * yunpan_item row, found once per inflation.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class YunpanViewHolder2 {
	ImageView icon;
    TextView title;
    RelativeLayout container;
    ImageView selected;
    TextView length;
    TextView time;
    final YunpanListAdapter adapter;

    YunpanViewHolder2(YunpanListAdapter adapter) {
        this.adapter = adapter;
    }
}
