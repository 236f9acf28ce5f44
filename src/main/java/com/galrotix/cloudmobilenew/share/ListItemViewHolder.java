/*
 * Plain holder of widget references for a TagFileFragment screen: row icons and texts, toolbar and
 * action layouts, a scroll view, a status label and the pull-to-refresh list. It has no logic.
 * TaskHandler reads statusText and listView through fragment.views.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class ListItemViewHolder {
    ImageView thumbIcon;
    ImageView arrowIcon;
    ImageView statusIcon;
    ImageView typeIcon;
    ImageView iconView;
    TextView nameText;
    TextView sizeText;
    TextView pathText;
    TextView timeText;
    TextView ownerText;
    ImageView moreIcon;
    TextView titleText;
    TextView countText;
    LinearLayout loadingLayout;
    LinearLayout toolbarLayout;
    LinearLayout buttonLayout;
    LinearLayout downloadLayout;
    LinearLayout deleteLayout;
    LinearLayout moreLayout;
    LinearLayout sortLayout;
    LinearLayout selectLayout;
    LinearLayout headerLayout;
    LinearLayout bottomLayout;
    ScrollView scrollView;
    TextView statusText;
    ImageView checkView;
    PullToRefreshListView listView;
    /**
     * Back-reference to the owning fragment. It is the only field the constructor sets, so every
     * view field starts null until other code assigns it.
     */
    final TagFileFragment fragment;

    ListItemViewHolder(final TagFileFragment tff) {
        this.fragment = tff;
    }
}
