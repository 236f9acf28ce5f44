/*
 * Holds the widgets of SafeSearchActivity in one object so its helper classes can reach them. Only
 * the activity is set here, so every view field stays null until the activity assigns it.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class SafeSearchViews
{
    final SafeSearchActivity activity;
    /**
     * SafeSearchHandler uses listView and statusText to end refreshes and to show listing or
     * failure text.
     */
    PullToRefreshListView listView;
    TextView statusText;
    ScrollView scrollView;
    TextView cancelText;    TextView deleteText;    TextView downloadText;
    TextView moreText;    TextView moveText;    TextView renameText;
    TextView safeText;    TextView selectAllText;    TextView shareText;
    LinearLayout bottomBar;    LinearLayout bottomBarMain;    LinearLayout bottomBarMore;
    LinearLayout deleteLayout;    LinearLayout downloadLayout;    LinearLayout moreLayout;
    LinearLayout moveLayout;    LinearLayout renameLayout;    LinearLayout safeLayout;
    LinearLayout shareLayout;
    ImageView backIcon;    ImageView deleteIcon;
    ImageView downloadIcon;    ImageView moreIcon;    ImageView moveIcon;
    ImageView renameIcon;    ImageView safeIcon;    ImageView shareIcon;

    SafeSearchViews(SafeSearchActivity activity)
    {
        this.activity = activity;
    }
}
