/*
 * Forwards both adapter change and invalidation to the pager's dataSetChanged, so either event
 * triggers the same refresh.
 */
package com.galrotix.cloudmobilenew.lib;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver{
	final ViewPager pager;

	PagerDataObserver(ViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}
