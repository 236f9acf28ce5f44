/*
 * Holds the view references FileSearchFragment works with. FileOpHandler reads fileList to stop
 * pull-to-refresh and titleText to show status. The fields hold nothing until assigned, and the
 * stored fragment reference is not used in this class.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class SendFileViews {
    /**
     * FileOpHandler calls onRefreshComplete on this after every load result and for message 100.
     */
    PullToRefreshListView fileList;
    LinearLayout toolbar, deleteButton, renameButton, moveButton, downloadButton, shareButton, selectAllButton, searchBar, sortBar, emptyLayout;
    ScrollView scrollView;
    TextView titleText, sizeLabel, nameText;
    TextView dateText, pathText, sizeText, timeText, countText;
    ImageView uploadIcon, backIcon, menuIcon, refreshIcon, checkIcon, sortIcon, moreIcon, selectIcon;
    TextView hintText, emptyText, statusText;
    final FileSearchFragment owner;

    SendFileViews(FileSearchFragment fragment) {
        owner = fragment;
    }
}
