/*
 * Keeps MainActivity's tab state in step with the ViewPager. Each selected page stores its index
 * in pageIndex and maps it to a ModuleType in currentTab, then refreshTabState redraws the tabs.
 * The scroll callbacks are left empty.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.ModuleType;
import android.support.v4.view.ViewPager;

public class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    public MainPageChangeListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageIndex = position;
        // Pages 0 to 3 map to yunfile, app, noti and download. Any other index keeps the previous
        // currentTab but still updates pageIndex and refreshes the tabs.
        switch (activity.pageIndex) {
            case 0:
                activity.currentTab = ModuleType.yunfile;
                break;

            case 1:
                activity.currentTab = ModuleType.app;
                break;

            case 2:
                activity.currentTab = ModuleType.noti;
                break;

            case 3:
                activity.currentTab = ModuleType.download;
                break;
        }
        activity.refreshTabState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
