/*
 * Holds references to the search fragment's widgets so its code can reach them through one object.
 * Only owner is set on construction; every other field stays null until assigned from outside this
 * class.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class ViewHolder {
    ImageView actionIcon;
    ImageView checkIcon;
    TextView countText;
    LinearLayout deleteLayout;
    LinearLayout dialogLayout;
    LinearLayout downloadLayout;
    ImageView folderIcon;
    TextView hintText;
    /**
     * FileListHandler ends this list's pull-to-refresh via onRefreshComplete on each load outcome.
     */
    PullToRefreshListView listView;
    ImageView lockIcon;
    LinearLayout moveLayout;
    ImageView moreIcon;
    TextView nameText;
    LinearLayout pathLayout;
    TextView pathText;
    TextView ownerText;
    LinearLayout renameLayout;
    TextView dateText;
    LinearLayout selectLayout;
    TextView sizeText;
    LinearLayout emptyLayout;
    ImageView shareIcon;
    ImageView starIcon;
    ImageView thumbnailIcon;
    LinearLayout toolbarLayout;
    /**
     * FileListHandler writes either a fixed text or the response's error message here.
     */
    TextView statusText;
    TextView subtitleText;
    ScrollView scrollView;
    TextView titleText;
    LinearLayout uploadLayout;
    TextView typeText;
    final CloudFileSearchFragment owner;

    ViewHolder(CloudFileSearchFragment fragment) {
        this.owner = fragment;
    }
}
