/*
 * Copies the pager position into the owning SafeFragment's pageIndex and tabType, then calls its
 * updateTabs. Scroll callbacks are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.ResourceKind;
import android.support.v4.view.ViewPager;

public class ViewModeListener implements ViewPager.OnPageChangeListener {

	final SafeFragment owner;

	public ViewModeListener(SafeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		owner.pageIndex = position;
		// Only positions 0 and 1 map to a ResourceKind. Any other position leaves tabType as it
		// was.
		switch (owner.pageIndex) {
		case 0:
			owner.tabType = ResourceKind.yunpan;
			break;
		case 1:
			owner.tabType = ResourceKind.biaoqian;
			break;
		}
		owner.updateTabs();
	}

}
