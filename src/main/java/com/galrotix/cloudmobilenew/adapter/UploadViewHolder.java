/*
 * Caches one sendfile_send_item row's views. UploadItemClickListener keeps a reference to it so a
 * tap can restyle that row directly.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class UploadViewHolder {
    ImageView icon;
    ImageView actionButton;
    ImageView selectedIcon;
    ProgressBar progressBar;
    TextView name;
    TextView size;
    TextView tips;
    RelativeLayout container;
    final UploadAdapter adapter;
    UploadViewHolder(UploadAdapter adapter) {
        this.adapter = adapter;
    }
}
