/*
 * Holds the views of the share search screen in one object tied to the activity. These are the
 * list, the empty view, the tips text and the bottom action bar with its buttons, icons and
 * labels. The constructor assigns only activity, so every other field stays null until code
 * outside this class sets it.
 */
package com.galrotix.cloudmobilenew.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class ShareSearchViews {

    final ShareSearchActivity activity;
    LinearLayout bottomLayout;
    ImageView backButton;
    TextView cancelButton;
    TextView deleteText;
    LinearLayout bottomLayout1;
    LinearLayout bottomLayout2;
    /**
     * Each bottom action is kept as three parts: a LinearLayout button, an ImageView icon and a
     * TextView label.
     */
    LinearLayout deleteButton;
    LinearLayout downloadButton;
    LinearLayout moreButton;
    LinearLayout moveButton;
    LinearLayout renameButton;
    LinearLayout safeButton;
    LinearLayout shareButton;
    ImageView deleteIcon;
    ScrollView emptyView;
    TextView downloadText;
    TextView moreText;
    TextView moveText;
    TextView renameText;
    TextView safeText;
    TextView selectAllButton;
    TextView shareText;
    TextView tipsText;
    ImageView downloadIcon;
    ImageView moreIcon;
    ImageView moveIcon;
    ImageView renameIcon;
    ImageView safeIcon;
    ImageView shareIcon;
    
    ShareSearchViews(ShareSearchActivity handlerActivity) {
        this.activity = handlerActivity;
    }
    
    PullToRefreshListView listView;

}
