/*
 * Dismiss listener that showMorePopup attaches to the sort and filter popup; its onDismiss body is
 * empty, so closing the popup triggers no further work.
 */
package com.galrotix.cloudmobilenew.share;

import android.widget.PopupWindow.OnDismissListener;

/*排序筛选弹框消失监听器*/
class PopupDismissListener implements OnDismissListener {
    final SafeFragment fragment;
    PopupDismissListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }

    @Override
    public void onDismiss() {
    }
}
