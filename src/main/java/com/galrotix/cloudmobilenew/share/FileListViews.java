/*
 * Holds the owner fragment's views: the pull-to-refresh list, status and detail texts, empty-state
 * widgets and the action bar's layouts and icons. It has no logic. Only owner is set by the
 * constructor, so the other fields stay null until assigned elsewhere.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * UI组件集合
 */
class FileListViews {

    final YunpanFragment3 owner;

    FileListViews(YunpanFragment3 owner) {
        this.owner = owner;
    }

    /**
     * The message handler reaches this and statusText through owner.ui, calling onRefreshComplete
     * to stop the pull indicator.
     */
    PullToRefreshListView listView;
    TextView statusText;
    TextView titleText;

    TextView nameText;
    TextView sizeText;
    TextView pathText;
    TextView timeText;

    TextView countText;
    LinearLayout layoutEmpty;
    ScrollView scrollView;

    LinearLayout layoutSelectAll;
    LinearLayout layoutUpload;
    LinearLayout layoutNewFolder;
    LinearLayout layoutDownload;
    LinearLayout layoutShare;
    LinearLayout layoutDelete;
    LinearLayout layoutRename;
    LinearLayout layoutMove;
    LinearLayout layoutCopy;

    ImageView iconUpload;
    ImageView iconNewFolder;
    ImageView iconDownload;
    ImageView iconDelete;
    ImageView iconRename;
    ImageView iconMove;

    ImageView iconEmpty;
    TextView hintText;
}
