/*
 * Holds the widget references for a PersonFragment's screen, so other classes in this package,
 * such as BrowserMessageHandler, can update its list, empty view and text fields.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class BrowserViews {
    LinearLayout uploadLayout;
    LinearLayout pathLayout;
    ScrollView scrollView;

    LinearLayout bottomLayout;
    LinearLayout selectLayout;
    LinearLayout actionLayout;

    LinearLayout headerLayout;
    LinearLayout toolbarLayout;

    LinearLayout emptyLayout;
    LinearLayout searchLayout;
    TextView emptyText;

    PullToRefreshListView listView;
    ImageView thumbIcon;
    TextView timeText;
    TextView nameText;
    ImageView typeIcon;
    TextView sizeText;
    ImageView lockIcon;
    ImageView checkIcon;
    ImageView moreIcon;
    ImageView shareIcon;
    ImageView iconView;

    TextView countText;
    TextView statusText;
    TextView ownerText;
    TextView pathText;

    LinearLayout progressLayout;
    /**
     * The constructor sets only this field, so every widget field stays null until code in the
     * same package assigns it.
     */
    final PersonFragment browser;

    BrowserViews(PersonFragment browser) {
        this.browser = browser;
    }
}
