package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * Holds the fragment's view references. This constructor sets none of them, so each must be
 * assigned before it is used.
 */
class FileListViewHolder {
    PullToRefreshListView listView;
    LinearLayout titleLayout, emptyLayout, operateLayout, downloadLayout, copyLayout, cutLayout, deleteLayout, renameLayout, shareLayout, moreLayout;
    ScrollView scrollView;
    TextView messageText, titleText, pathText, downloadText, copyText, cutText, deleteText, renameText;
    ImageView backIcon, downloadIcon, copyIcon, cutIcon, deleteIcon, renameIcon, arrowIcon;
    final OtherShareFragment owner;

    FileListViewHolder(OtherShareFragment owner){
        this.owner = owner;
    }
}
