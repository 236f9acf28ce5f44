/*
 * Plain holder of view references for one OtherShareFragment: it keeps a back reference to the
 * fragment and otherwise only groups the list, layout, scroll, text and image views, with no logic
 * of its own.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class FileListViewHolder {
    PullToRefreshListView listView;
    LinearLayout headerLayout, footerLayout, emptyStateLayout, downloadButton, errorLayout, actionBarLayout, menuLayout, contentLayout, progressLayout, bottomBarLayout;
    ScrollView detailScroll;
    TextView titleText, subtitleText, sizeText, dateText, ownerText, pathText, nameText, messageText;
    ImageView iconView, thumbnailView, checkIcon, moreIcon, starIcon, shareIcon, arrowIcon;
    final OtherShareFragment owner;

    FileListViewHolder(OtherShareFragment owner){
        this.owner = owner;
    }
}
