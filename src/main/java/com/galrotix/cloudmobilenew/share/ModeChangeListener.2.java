package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.TransferType;
import com.galrotix.cloudmobilenew.lib.PageChangeListener;

/**
 *         模式变更监听
 */
public class ModeChangeListener implements PageChangeListener {

	final DownloadFragment host;

	public ModeChangeListener(DownloadFragment host) {
		this.host = host;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int page) {
		// The scroll state argument is stored as the current page; only 0 and 1 change the tab,
		// and any other value keeps the previous tab.
		host.currentPage = page;
		switch (host.currentPage) {
		case 0:
			host.currentTab = TransferType.download;
			break;
		case 1:
			host.currentTab = TransferType.upload;
			break;
		default:
			break;
		}
		// Tabs are refreshed for every value, including ones that left the tab unchanged.
		host.updateTabs();
	}
}
