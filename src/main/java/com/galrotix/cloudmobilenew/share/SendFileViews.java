package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * Holds the views of FileSearchFragment. The constructor sets only owner, so every view field
 * starts as null.
 */
class SendFileViews {
    PullToRefreshListView fileList;
    LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7, layout8, layout9, layout10;
    ScrollView scrollView;
    TextView titleText, textView1, textView2;
    TextView textView3, textView4, textView5, textView6, textView7;
    ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8;
    TextView textView8, textView9, textView10;
    final FileSearchFragment owner;

    SendFileViews(FileSearchFragment fragment) {
        owner = fragment;
    }
}
