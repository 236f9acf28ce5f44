/*
 * Keeps FileSendChoiceFileActivity's tab state in step with its ViewPager. When a page is
 * selected, pageIndex and currentTab both take its position and updateTabs redraws the tabs.
 * Scroll callbacks do nothing.
 */
package com.galrotix.cloudmobilenew.main;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class FileSendChoicePageListener implements OnPageChangeListener {

	final FileSendChoiceFileActivity activity;
	
	/**
	 * 构造函数
	 * @param parent
	 */
	public FileSendChoicePageListener(FileSendChoiceFileActivity parent) {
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
		this.activity.updateTabs();
	}

}
