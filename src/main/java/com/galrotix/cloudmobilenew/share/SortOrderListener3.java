/*
 * Turns a sort dialog choice into an order and a field, writes them into every FieldConfig on
 * folderStack, and reloads the list. The chosen index is kept in the fragment's dialogIndex.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.lib.SortSelectListener;

class SortOrderListener3 implements SortSelectListener {
    final WorkTaskListFragment fragment;

    SortOrderListener3(final WorkTaskListFragment wtlf) {
        this.fragment = wtlf;
    }

    @Override
    public void onSortSelected(final int which) {
        this.fragment.dialogIndex = which;
        String sort2;
        String sort3;
        // Index 0 gives fileName ascending, 1 fileName descending, 2 mtime descending and 3 mtime
        // ascending. Any other index falls back to "ASC" on "sortOrder".
        switch (which) {
            case 0: {
                sort2 = "asc";
                sort3 = "fileName";
                break;
            }
            case 1: {
                sort2 = "desc";
                sort3 = "fileName";
                break;
            }
            case 2: {
                sort2 = "desc";
                sort3 = "mtime";
                break;
            }
            case 3: {
                sort2 = "asc";
                sort3 = "mtime";
                break;
            }
            default: {
                sort2 = "ASC";
                sort3 = "sortOrder";
                break;
            }
        }
        this.fragment.selectDialog.dismiss();
        // Every level on the stack is updated, not only the top one. The order goes into the
        // subtitle and the field into the title.
        for (int i = 0; i < this.fragment.folderStack.size(); ++i) {
            ((FieldConfig) this.fragment.folderStack.get(i)).setSubtitle(sort2);
            ((FieldConfig) this.fragment.folderStack.get(i)).setTitle(sort3);
        }
        // loadMode is set to 2 before loadFileList is called.
        this.fragment.loadMode = 2;
        this.fragment.loadFileList();
    }
}
