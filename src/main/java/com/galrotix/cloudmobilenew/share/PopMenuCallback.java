/*
 * Handles a choice from the long-press popup for one message. Read and delete flag the item and
 * reuse the fragment's batch actions, so other items still flagged are included. More switches the
 * activity to select mode if needed and opens edit mode with the item preselected.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.MemberInfo;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class PopMenuCallback implements SelectionCallback {
	final NotiXiaoxiFragment fragment;
	private final MemberInfo item;

	PopMenuCallback(NotiXiaoxiFragment fragment, MemberInfo item) {
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onSelected(int which, String tag) {
		// 点击弹出的PopMenuWindow菜单项选项时触发
		switch (which) {
		case 0:
			// 已读
			item.setDeletable(true);
			fragment.jumpSelected();
			break;
		case 1:
			// 删除
			item.setDeletable(true);
			fragment.deleteSelected();
			break;
		case 2:
			// 更多
			if (fragment.activity.getSelectMode() != SelectState.selected) {
				// 如果之前没处于多选状态，切换到多选模式
				fragment.activity.enterSelectMode();
			}
			// 默认选中刚才所选中的项
			item.setDeletable(true);
			// 进入多选状态
			fragment.enterEditMode();
			break;
		}
	}
}
