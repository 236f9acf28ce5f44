/*
 * Holder for the host fragment's views: the pull-to-refresh list, the empty view with its tips
 * text and icon, and the bottom bar's layouts and action buttons with their labels and icons. The
 * fields are package-private and start as null, since the constructor only stores the host. They
 * must be assigned before FileMessageHandler reads listView or tipsView.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * 文件页控件集合
 */
class FileViewHolder {
    final FileFragment2 host;
    PullToRefreshListView listView;
    LinearLayout bottomLayout;
    LinearLayout bottomLayout1;
    LinearLayout bottomLayout2;
    LinearLayout downloadButton;
    LinearLayout deleteButton;
    LinearLayout shareButton;
    LinearLayout moreButton;
    LinearLayout renameButton;
    LinearLayout moveButton;
    LinearLayout safeButton;

    ScrollView emptyView;
    TextView tipsView;

    TextView downloadText;
    TextView moreText;
    TextView renameText;
    TextView shareText;
    TextView moveText;
    TextView safeText;
    TextView deleteText;

    ImageView emptyIcon;
    ImageView downloadIcon;
    ImageView renameIcon;
    ImageView shareIcon;
    ImageView moveIcon;
    ImageView moreIcon;
    ImageView deleteIcon;

    FileViewHolder(final FileFragment2 host) {
        this.host = host;

    }
}
