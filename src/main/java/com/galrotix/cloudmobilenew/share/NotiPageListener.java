/*
 * Page-change listener that keeps NotiFragment's tab state in step with its pager. The selected
 * page index is written to currentIndex and mapped to the tab enum, and updateTabs then redraws
 * the tab bar.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.MessageType;
import android.support.v4.view.ViewPager;

public class NotiPageListener implements ViewPager.OnPageChangeListener {
    final NotiFragment owner;

    public NotiPageListener(NotiFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    /**
     * 按页码切换到对应的标签。
     */
    @Override
    public void onPageSelected(int position) {
        owner.currentIndex = position;
        // An index outside 0 to 2 leaves currentTab unchanged. updateTabs then overwrites
        // currentIndex from that tab, so the two fields agree again.
        switch (owner.currentIndex) {
            case 0:
                owner.currentTab = MessageType.xiaoxi;
                break;
            case 1:
                owner.currentTab = MessageType.tongzhi;
                break;
            case 2:
                owner.currentTab = MessageType.gonggao;
                break;
            default:
                break;
        }
        owner.updateTabs();
    }

}
