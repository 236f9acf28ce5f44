/*
 * Click handler for the sort row of the sort and filter popup: it closes morePopup and then opens
 * the sort dialog with kind 2, which selects sortIndex2 and SortListener.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;
import android.view.View.OnClickListener;

/*排序选项监听器*/
class SortMenuClickListener implements OnClickListener {
    final SafeFragment fragment;
    SortMenuClickListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }

    @Override
    /*关闭弹框并显示排序对话框*/
    public void onClick(View v) {
        fragment.morePopup.dismiss();
        fragment.showSortDialog(2);
    }
}
