package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.ResourceKind;
import android.support.v4.view.ViewPager;

public class YunpanPageChangeListener implements ViewPager.OnPageChangeListener{
	final YunpanFragment owner;

    public YunpanPageChangeListener(YunpanFragment yunpanFragment) {
    	owner=yunpanFragment;
	}
	@Override
	public void onPageSelected(int position) {
		// The selected page is stored as pageIndex. A value other than 0 or 1 leaves tabType
		// unchanged, and updateTabs then overwrites pageIndex from tabType.
		owner.pageIndex = position;
		switch (owner.pageIndex) {
		case 0:
			owner.tabType = ResourceKind.yunpan;
			break;
		case 1:
			owner.tabType = ResourceKind.biaoqian;
			break;

		default:
			break;
		}

		owner.updateTabs();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
