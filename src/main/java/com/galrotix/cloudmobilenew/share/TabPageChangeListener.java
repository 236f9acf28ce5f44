package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.PageChangeListener;

/**
 * Only scroll state changes take effect. Scrolled and selected events are ignored.
 */
public class TabPageChangeListener implements PageChangeListener {
	public TabPageChangeListener(CoopTabsFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		owner.currentPage = arg0;
		owner.selectedTab = owner.currentPage;
		owner.updateTabs();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1,
			int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {}

	private final CoopTabsFragment owner;
}
