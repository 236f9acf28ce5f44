/*
 * Keeps ForwardActivity's tab state in step with its ViewPager. Selecting a page copies its
 * position into pageIndex and currentTab, and updateTabState then redraws the tabs. Scroll
 * callbacks do nothing.
 */
package com.galrotix.cloudmobilenew.main;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class ForwardPageListener implements OnPageChangeListener {

	final ForwardActivity activity;
	
	/**
	 * 构造函数
	 * @param parent
	 */
	public ForwardPageListener(ForwardActivity parent) {
		this.activity = parent;
	}
	
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndex = position;
		activity.currentTab = activity.pageIndex;
		this.activity.updateTabState();
	}

}
