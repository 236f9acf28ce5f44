/*
 * Holds the NotiXiaoxiFragment views that onCreateView fills in. NotiMessageHandler reaches the
 * list and the tip text through the fragment's views field.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class NotiViews {
	PullToRefreshListView listView;
	LinearLayout bottomLayout, jumpLayout, deleteLayout;
	ScrollView emptyView;
	TextView tipsView;
	final NotiXiaoxiFragment fragment;

	NotiViews(NotiXiaoxiFragment fragment) {
		this.fragment = fragment;
	}
}
