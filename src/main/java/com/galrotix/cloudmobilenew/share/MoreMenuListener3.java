/*
 * Dispatches taps in the yunpan more menu by item position: 0 calls operationListener.onEnd, 1
 * opens the name input popup, 2 the new folder dialog and 3 the sort dialog for the yunpan list.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class MoreMenuListener3 implements SelectionCallback {
    final YunpanFragment owner;

    MoreMenuListener3(YunpanFragment yunpanFragment) {

        owner = yunpanFragment;
    }

    @Override
    public void onSelected(int position, String item) {
        switch (position) {
            case 0:
                if (owner.operationListener != null) {
                    owner.operationListener.onEnd();
                }

                break;
            case 1:
                owner.showNameInputDialog();
                break;
            case 2:
                // 新建文件夹
                owner.showNewFolderDialog();

                break;
            case 3:
                // 排序菜单
                YunpanFragment.openSortDialog(owner, 1);
                break;
            // Other positions do nothing, and the item text is not read in any case.
            default:
                break;
        }
    }
}
