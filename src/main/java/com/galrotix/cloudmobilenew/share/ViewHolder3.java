/*
 * Holds references to the views of a WenguiFragment screen so they are looked up once. Each view
 * field starts null until other code assigns it.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.library.PullToRefreshListView;

class ViewHolder3 {
	LinearLayout headerBar, emptyLayout, pathLayout;
	LinearLayout searchLayout, backLayout, sortLayout, selectLayout, actionLayout;
	LinearLayout footerLayout, topBar, listBar;
	ScrollView contentScroll;
	PullToRefreshListView listView;
	ImageView backIcon, typeIcon, lockIcon, checkIcon, starIcon, folderIcon, thumbIcon, moreIcon;
	TextView messageText, pathText, titleText, hintText;
	TextView statusText, countText, sizeText, dateText; 

	final WenguiFragment owner;
	ViewHolder3(WenguiFragment wenguiFragment) {
		owner = wenguiFragment;
	}
}
