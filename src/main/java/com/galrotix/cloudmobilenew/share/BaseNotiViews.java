/*
 * Holds the view references of a NotiTongzhiFragment screen. The constructor sets only the
 * fragment back-reference, so every view field stays null until the owner assigns it.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class BaseNotiViews {
	PullToRefreshListView listView;
	LinearLayout bottomLayout, jumpLayout, deleteLayout;
	ScrollView emptyView;
	TextView tipsView;
	final NotiTongzhiFragment fragment;

	BaseNotiViews(NotiTongzhiFragment fragment) {
		this.fragment = fragment;
	}
}
