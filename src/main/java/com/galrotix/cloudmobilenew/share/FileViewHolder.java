package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * 文件页控件集合
 */
class FileViewHolder {
    final FileFragment2 host;
    PullToRefreshListView listView;
    LinearLayout newLayout;
    LinearLayout moveLayout;
    LinearLayout saveLayout;
    LinearLayout forwardLayout;
    LinearLayout selectAllLayout;
    LinearLayout downloadLayout;
    LinearLayout fetchLayout;
    LinearLayout renameLayout;
    LinearLayout shareLayout;
    LinearLayout deleteLayout;

    ScrollView scrollView;
    TextView emptyText;

    TextView spaceText;
    TextView newText;
    TextView renameText;
    TextView shareText;
    TextView moveText;
    TextView saveText;
    TextView deleteText;

    ImageView emptyIcon;
    ImageView newIcon;
    ImageView renameIcon;
    ImageView shareIcon;
    ImageView moveIcon;
    ImageView saveIcon;
    ImageView deleteIcon;

    /**
     * The view fields are assigned later by the fragment. Until then, Java leaves each of them
     * null.
     */
    FileViewHolder(final FileFragment2 host) {
        this.host = host;

    }
}
