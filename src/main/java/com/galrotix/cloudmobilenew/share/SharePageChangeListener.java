/*
 * Keeps ShareFragment's pageIndex and currentCategory in step with the pager, then redraws the
 * tabs through updateTabSelection. Scroll callbacks are ignored.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.ShareScope;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public class SharePageChangeListener implements OnPageChangeListener {

    final ShareFragment owner;

    public SharePageChangeListener(ShareFragment owner) {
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
        // Positions 0 to 2 follow the page order set in setupPager. Any other position keeps the
        // previous category, and updateTabSelection then resets pageIndex from that category.
        switch (owner.pageIndex) {
            case 0:
                owner.currentCategory = ShareScope.person;
                break;
            case 1:
                owner.currentCategory = ShareScope.my;
                break;
            case 2:
                owner.currentCategory = ShareScope.other;
                break;
        }
        owner.updateTabSelection();
    }

}
