/*
 * Handles the filter entry of the tag tab's popup: it closes morePopup first, then opens the
 * folder list dialog in its place.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final YunpanFragment owner;

    FilterClickListener(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onClick(View v) {
        owner.morePopup.dismiss();
        // 标签页的文件夹筛选
        owner.showFolderListDialog();

    }
}
