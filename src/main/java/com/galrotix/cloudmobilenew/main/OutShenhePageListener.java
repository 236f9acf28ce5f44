package com.galrotix.cloudmobilenew.main;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's tab state in step with the pager.
 */
public class OutShenhePageListener implements ViewPager.OnPageChangeListener {

    final OutShenheActivity activity;

    public OutShenhePageListener(OutShenheActivity outShenheActivity) {
        activity = outShenheActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The selected page is written to selectedIndex, and currentTab is set to the same
        // value. Both are assigned before updateTabs runs.
        activity.selectedIndex = position;
        activity.currentTab = activity.selectedIndex;
        activity.updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

}
