/*
 * A plain holder with package-level fields, so the fragment and its helper classes read and write
 * the same view references directly. Nothing here checks that a field has been set.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

/**
 * Views of YunpanFragment4, found in its onCreateView. The constructor sets only owner.
 */
class FileItemViews {
	final YunpanFragment4 owner;

	PullToRefreshListView listView;
	LinearLayout bottomLayout, bottomLayout1, bottomLayout2;
	/**
	 * Each action has a layout, a label and an icon, matched by name across these three lines: for
	 * example deleteLayout, deleteText and deleteIcon.
	 */
	LinearLayout downloadLayout, deleteLayout, shareLayout, moreLayout, renameLayout, moveLayout, safeLayout;
	TextView downloadText, deleteText, shareText, moreText, renameText, moveText, safeText;
	ImageView downloadIcon, deleteIcon, shareIcon, moreIcon, renameIcon, moveIcon, safeIcon;
	ScrollView emptyView;
	TextView tipsText;

	FileItemViews(YunpanFragment4 fragment) {
		owner = fragment;
	}
}
