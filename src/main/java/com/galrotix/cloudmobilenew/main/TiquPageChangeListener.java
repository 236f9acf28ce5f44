package com.galrotix.cloudmobilenew.main;

import android.support.v4.view.ViewPager;

public class TiquPageChangeListener implements ViewPager.OnPageChangeListener {

    final TiquActivity activity;

    public TiquPageChangeListener(TiquActivity handlerActivity) {
        this.activity = handlerActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * The tabs refresh on every page change. Both fields are written before updateTabs
     * reads them.
     */
    @Override
    public void onPageSelected(int position) {
        activity.pagerIndex = position;
        activity.currentTab = position;
        activity.updateTabs();
    }
}
