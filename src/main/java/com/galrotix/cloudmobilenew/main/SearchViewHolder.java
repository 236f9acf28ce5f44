/*
 * Holder for the search screen's view references and the owning activity. It has no logic, and its
 * view fields are not assigned in this class.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * View references for SearchActivity.
 */
class SearchViewHolder {
    ImageView iconView;
    ImageView avatarView;
    TextView sizeText;
    TextView emptyText;

    /** Main file list (Pull-to-Refresh) */
    PullToRefreshListView listView;

    LinearLayout searchBar;
    LinearLayout cardContainer;
    LinearLayout bottomBar;
    LinearLayout uploadLayout;
    LinearLayout newFolderLayout;
    LinearLayout sortLayout;
    LinearLayout moreLayout;
    LinearLayout deleteLayout;
    LinearLayout downloadLayout;
    LinearLayout moveLayout;
    LinearLayout emptyLayout;

    ScrollView scrollContainer;

    /**
     * SearchHandler writes both error messages and the empty-folder or empty-search text into this
     * view.
     */
    TextView nameText;
    TextView titleText;
    TextView countText;
    TextView pathText;
    TextView hintText;
    TextView timeText;
    TextView subtitleText;
    TextView statusText;
    TextView tipsText;

    ImageView backIcon;
    ImageView sortIcon;
    ImageView moreIcon;
    ImageView thumbView;
    ImageView selectIcon;
    ImageView checkIcon;


    final SearchActivity activity;
    SearchViewHolder(SearchActivity activity) {
        this.activity = activity;
    }

}
