/*
 * Keeps a FileFragment's tab state in step with its pager: each selected page position is stored
 * as both tab1Position and currentTab before updateTabs runs, and scroll callbacks are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.PageChangeListener;

public class TabPageChangeListener2 implements
        PageChangeListener {
    final FileFragment owner;

    public TabPageChangeListener2(FileFragment yunfileFragment) {

        owner = yunfileFragment;
    }

    @Override
    public void onPageSelected(int position) {
        owner.tab1Position = position;
        owner.currentTab = owner.tab1Position;
        owner.updateTabs();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
