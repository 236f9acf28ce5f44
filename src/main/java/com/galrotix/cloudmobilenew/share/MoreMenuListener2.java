/*
 * Dispatches a tap in the MorePopupWindow menu built by showActionMenu to the fragment action for
 * that item index; unknown indexes do nothing.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.lib.SelectionCallback;

/*更多按钮监听器*/
class MoreMenuListener2 implements SelectionCallback {
    final SafeFragment fragment;
    MoreMenuListener2(SafeFragment safeFragment) {
        this.fragment = safeFragment;
    }
    // 参数i为点击的更多菜单选项序号
    @Override
    public void onSelected(int i, String s) {
        // Index mapping: 0 fires folderCallback.onEnd, 1 opens the search input popup, 2 the
        // new-folder dialog, and 3 the sort dialog for the first list, whose result
        // FirstListSortListener handles because sortKind is 1.
        switch (i) {
            case 2://如果新建文件夹被点击
                fragment.showCreateFolderDialog();//调用fragment中新建文件夹的对话框
                break;
            case 1:
                fragment.showInputPopup();
                break;
            case 3://如果排序被点击
                fragment.showSortDialog(1);//显示排序
                break;
            case 0:
                if (fragment.folderCallback != null) {
                    fragment.folderCallback.onEnd();//触发监听事件
                }
                break;
            default:
                break;
        }
    }
}
