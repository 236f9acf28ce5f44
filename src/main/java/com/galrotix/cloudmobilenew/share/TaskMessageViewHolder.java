package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * Holds view references together with the owning fragment. Only controller is set in the
 * constructor; every view field starts null.
 */
class TaskMessageViewHolder {
    LinearLayout bottomBar;
    ScrollView emptyView;
    ImageView iconImage;
    ImageView thumbImage;
    ImageView flagImage;
    TextView nameText;
    LinearLayout openLayout;
    TextView titleText;
    LinearLayout sortLayout;
    TextView hintText;
    LinearLayout copyLayout;
    ImageView typeImage;
    LinearLayout renameLayout;
    TextView timeText;
    ImageView checkImage;
    LinearLayout moveLayout;
    LinearLayout shareLayout;
    TextView statusText;
    LinearLayout deleteLayout;
    TextView sizeText;
    TextView pathText;
    LinearLayout moreLayout;
    PullToRefreshListView listView;
    ImageView arrowImage;
    TextView countText;
    LinearLayout jumpLayout;
    ImageView selectImage;

    final SafeTagFragment controller;

    TaskMessageViewHolder(SafeTagFragment controller) {
        this.controller = controller;
    }
}
