/*
 * Clears the selection of one WenkuFileListFragment3 row when confirmed. The row view loses its
 * selected state and the FileNode2 is unflagged, then notifyDataSetChanged redraws the list.
 */
package com.galrotix.cloudmobilenew.share;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileNode2;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class ItemDeselectCallback2 implements ConfirmCallback {
    final WenkuFileListFragment3 fragment;
    private final View listItem; private final FileNode2 fileItem;
    ItemDeselectCallback2(WenkuFileListFragment3 fragment, View li, FileNode2 it){this.fragment=fragment; listItem=li; fileItem=it;}
    @Override public void onConfirm() {
        listItem.findViewById(R.id.wenku_filelist_item).setSelected(false);
        fileItem.setSelected(false);
        fragment.fileAdapter.notifyDataSetChanged();
    }
}
