/*
 * Keeps CoopTabsFragment's tab state in step with the pager. The selected page index becomes both
 * currentPage and selectedTab, and then updateTabs redraws the bar.
 */
package com.galrotix.cloudmobilenew.share;

import android.support.v4.view.ViewPager;

/**
 * Only page selection takes effect. Scrolled and scroll state events are ignored.
 */
public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	public TabPageChangeListener(CoopTabsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageSelected(int arg0) {
		owner.currentPage = arg0;
		owner.selectedTab = owner.currentPage;
		owner.updateTabs();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1,
			int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {}

	private final CoopTabsFragment owner;
}
