/*
 * Holds the announcement screen's views so NotiGonggaoFragment and NotiGonggaoHandler can share
 * them. Every view field stays null until onCreateView fills it in.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class NotiGonggaoViewHolder {

	final NotiGonggaoFragment fragment;
	PullToRefreshListView listView;
	/**
	 * Shown as select mode's bottom bar; onSelectThree hides it.
	 */
	LinearLayout bottomBar;
	LinearLayout jumpButton;
	LinearLayout deleteButton;
	ScrollView emptyView;
	TextView tipsView;
	
	NotiGonggaoViewHolder(NotiGonggaoFragment notiGonggaoFragment) {
		fragment = notiGonggaoFragment;
	}
}
