/*
 * Plain container of widget references plus a fixed link to its presenter. Only the presenter is
 * set by the constructor; every widget field starts null and must be assigned before use, and the
 * fields are package-private, so classes in this package can set and read them directly.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class ViewHolder4 {
    ImageView checkIcon;
    LinearLayout dialogLayout;
    TextView countText;
    LinearLayout deleteLayout;
    LinearLayout emptyLayout;
    LinearLayout headerLayout;
    TextView hintText;
    ImageView lockIcon;
    ImageView menuIcon;
    LinearLayout moveLayout;
    TextView nameText;
    LinearLayout renameLayout;
    LinearLayout selectLayout;
    ImageView shareIcon;
    ImageView starIcon;
    TextView statusText;
    TextView typeText;
    ImageView typeIcon;
    ScrollView scrollView;
    TextView titleText;
    LinearLayout searchLayout;
    LinearLayout toolbarLayout;
    final YunpanFragment2 presenter;
    PullToRefreshListView listView;
    LinearLayout loadingLayout;
    LinearLayout listLayout;
    TextView pathText;
    TextView sizeText;
    TextView dateText;
    ImageView arrowIcon;
    ImageView moreIcon;

    ViewHolder4(YunpanFragment2 presenter) {
        this.presenter = presenter;
    }
}
