/*
 * Click handler for the filter row of the sort and filter popup: it closes morePopup, then opens
 * the label picker seeded with the fragment's current folderList.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;
import android.view.View.OnClickListener;

/*筛选选项监听器*/
class FilterMenuClickListener implements OnClickListener {
    final SafeFragment fragment;
    FilterMenuClickListener(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.morePopup.dismiss();
        fragment.showFolderPicker();//弹出标签选择对话框
    }
}
