/*
 * Handles the sort entry of the tag tab's popup: it closes morePopup, then opens the sort dialog
 * with 2, which uses the tag list's saved choice and TagSortListener.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

class SortClickListener implements View.OnClickListener {
    final YunpanFragment owner;

    SortClickListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onClick(View v) {
        owner.morePopup.dismiss();
        // 文件的排序
        YunpanFragment.openSortDialog(owner, 2);
    }
}
