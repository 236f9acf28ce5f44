/*
 * Handles the choice made in the long-press popup for one item: index 0 starts deletion, index 1
 * enters select mode, and other indexes do nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;
import com.galrotix.cloudmobilenew.upload.UploadTaskInfo;

/**
 * 长按上传文件列表，弹出菜单的回调
 * 
 */

class UploadMenuCallback implements SelectionCallback {

	final TransferFragment fragment;
	private final UploadTaskInfo item;

	UploadMenuCallback(TransferFragment uploadFragment,UploadTaskInfo item) {
		this.fragment = uploadFragment;
		this.item = item;
	}

	@Override
	public void onSelected(int index, String title) {
		switch (index) {
		case 0:// 删除文件操作
			item.setResumable(true);
			fragment.confirmDelete();
			break;
		case 1:// 进入选择模式操作
			if (fragment.activity.getSelectMode() != SelectState.selected) {
				fragment.activity.enterSelectMode();
			}
			// Marked before fragment.enterSelectMode so that updateSelectAllText counts this item;
			// with one row in all, one marked gives 全不选.
			item.setResumable(true);
			fragment.enterSelectMode();
			break;
		default:
			break;
		}
	}
}
