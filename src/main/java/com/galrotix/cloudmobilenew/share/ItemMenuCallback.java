/*
 * Carries out the long-press menu choice for one item by setting its select flag and reusing the
 * fragment's batch actions. Position 0 asks to delete a folder or downloads a file, 1 forwards,
 * and 2 enters selection mode with this item selected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/**
 * 长按弹出菜单的选择回调
 */
class ItemMenuCallback implements SelectionCallback {

    final FileReceiveFragment owner;

    private final ReceiveFileInfo info;

    ItemMenuCallback(FileReceiveFragment owner_, ReceiveFileInfo info_) {
        owner = owner_;
        info = info_;
    }

    @Override
    public void onSelected(int position, String title) {
        if (position == 0) { // 下载/删除
            if ("0".equals(info.getFileType())) {
                info.setSelect(true);
                owner.showDeleteConfirm();
            } else {
                info.setSelect(true);
                owner.downloadSelected();
            }
        } else if (position == 1) { // 转发
            info.setSelect(true);
            owner.forwardSelected();

        } else if (position == 2) { // 更多
            // enterSelectMode later sets selectedCount to 1 whatever this increment produced.
            owner.selectedCount++;
            if (owner.activity.getSelectMode() != SelectState.selected) {
                owner.fileFragment.showSelectionMode();
            }
            info.setSelect(true);
            owner.enterSelectMode();
            owner.updateBottomButtons();
        }
    }

}
