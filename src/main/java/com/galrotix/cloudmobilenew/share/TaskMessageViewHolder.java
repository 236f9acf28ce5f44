/*
 * Groups view references for a list screen: a pull-to-refresh list, an empty view and bottom bars
 * of download, delete, share, rename, move, more and safe buttons, each with an icon and label.
 * Only the constructor assigns anything, and it sets only controller.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class TaskMessageViewHolder {
    LinearLayout bottomLayout;
    ScrollView emptyView;
    ImageView downloadIcon;
    ImageView deleteIcon;
    ImageView shareIcon;
    TextView downloadText;
    LinearLayout bottomLayout1;
    TextView titleText;
    LinearLayout bottomLayout2;
    TextView deleteText;
    LinearLayout downloadButton;
    ImageView moreIcon;
    LinearLayout renameButton;
    TextView shareText;
    ImageView renameIcon;
    LinearLayout moveButton;
    LinearLayout shareButton;
    TextView moreText;
    LinearLayout deleteButton;
    TextView renameText;
    TextView moveText;
    LinearLayout moreButton;
    PullToRefreshListView listView;
    ImageView moveIcon;
    TextView safeText;
    LinearLayout safeButton;
    ImageView safeIcon;

    /**
     * Final and set once at construction; every view field starts as null.
     */
    final SafeTagFragment controller;

    TaskMessageViewHolder(SafeTagFragment controller) {
        this.controller = controller;
    }
}
