/*
 * Holds the views found once in TransferFragment.onCreateView, so its refresh, progress and
 * selection methods reach them without further lookups.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 传输记录主界面控件的容器
 * 
 */
class ViewHolder2 {

	LinearLayout bottomBar;
	LinearLayout deleteButton;
	LinearLayout uploadingContainer;
	LinearLayout completeContainer;
	ScrollView emptyView;
	ListView uploadingList;
	ListView completeList;
	
	final TransferFragment owner ;
	ViewHolder2(TransferFragment uploadFragment) {
		this.owner = uploadFragment ;
	}
}
