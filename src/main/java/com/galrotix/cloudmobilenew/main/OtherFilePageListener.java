/*
 * Relays pager events to the other-file screen. Only a scroll-state change acts: the passed value
 * is copied into pageIndex and currentTab, and then the tabs are redrawn.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.lib.PageChangeListener;

public class OtherFilePageListener implements PageChangeListener {

    final OtherFileActivity activity;

    public OtherFilePageListener(OtherFileActivity otherFileActivity) {
        activity = otherFileActivity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.pageIndex = state;
        // currentTab is assigned before updateTabs, so the redraw reads the new value.
        activity.currentTab = activity.pageIndex;
        activity.updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
