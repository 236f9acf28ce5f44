/*
 * ListView version of the pull-to-refresh layout. It supplies the ListView, decides when the list
 * is at its top, and forwards the usual ListView setters. The empty view is moved into the same
 * frame as the list, so it also sits under the header and the pull gesture works over it.
 */
package com.galrotix.cloudmobilenew.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/** 可下拉刷新的 ListView，列表的方法转给内部的 ListView */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// Gives the list the standard android.R.id.list id.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView listView = getRefreshableView();
		// A list with no adapter or no items counts as being at its top.
		if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
			return true;
		}
		if (listView.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = listView.getChildAt(0);
		// Even when item 0 is first, the list is at its top only if that row is not scrolled up.
		// For example, a row top of -10 with padding 0 blocks the pull.
		return first == null || first.getTop() >= listView.getPaddingTop();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** 空视图移到列表所在位置，列表为空时也能下拉刷新 */
	public void setEmptyView(View emptyView) {
		// A view can have only one parent, so it is removed from any other ViewGroup before being
		// added to the wrapper. Calling this again with the same view does not add it twice.
		if (emptyView.getParent() != refreshableWrapper) {
			if (emptyView.getParent() instanceof ViewGroup) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			refreshableWrapper.addView(emptyView, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		// The ListView then switches visibility between itself and the empty view as the adapter
		// empties and fills.
		getRefreshableView().setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		getRefreshableView().setOnItemLongClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		getRefreshableView().setOnScrollListener(listener);
	}

	public void setSelection(int position) {
		getRefreshableView().setSelection(position);
	}
}
