/*
 * Keeps DownloadFragment's tab state in step with the pager. Selecting page 0 sets the download
 * tab and selecting page 1 sets the upload tab, and updateTabs then redraws the tab bar. The
 * guards skip updateTabs when the tab is already current, which also stops the loop that
 * updateTabs' own setCurrentItem call could start. Any other page position changes nothing.
 */
package com.galrotix.cloudmobilenew.share;

import android.support.v4.view.ViewPager;

import com.galrotix.cloudmobilenew.bean.TransferType;

/**
 * 页面切换监听
 */
class ModeChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadFragment owner;

    ModeChangeListener(DownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                if (this.owner.currentTab != TransferType.download) {
                    this.owner.currentTab = TransferType.download;
                    this.owner.updateTabs();
                }
                break;
            case 1:
                if (this.owner.currentTab != TransferType.upload) {
                    this.owner.currentTab = TransferType.upload;
                    this.owner.updateTabs();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scroll progress and scroll state are not used; only the settled page matters.
     */
    @Override
    public void onPageScrolled(int position,
                               float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
