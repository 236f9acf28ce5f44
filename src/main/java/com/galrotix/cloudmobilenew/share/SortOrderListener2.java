/*
 * Turns the chosen sort index into an order and a field. Both are written into every FieldConfig
 * of navStack, as subtitle and title, before the list reloads.
 */
package com.galrotix.cloudmobilenew.share;

import com.galrotix.cloudmobilenew.bean.FieldConfig;
import com.galrotix.cloudmobilenew.lib.SortSelectListener;

/**
 * Applies the chosen sort order to every navigation level and reloads the list.
 */
class SortOrderListener2 implements SortSelectListener {
    final TaskListFragment fragment;

    SortOrderListener2(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSortSelected(int which) {
        // dialogType keeps the chosen index on the fragment.
        fragment.dialogType = which;
        // Indices outside 0 to 3 keep these defaults, "ASC" on sortOrder; index 2, for example,
        // gives "desc" on mtime.
        String order = "ASC", field = "sortOrder";
        switch (which) {
        case 0: order = "asc";  field = "fileName"; break;
        case 1: order = "desc"; field = "fileName"; break;
        case 2: order = "desc"; field = "mtime"; break;
        case 3: order = "asc";  field = "mtime"; break;
        }
        fragment.sortDialog.dismiss();
        for (int i = 0; i < fragment.navStack.size(); i++) {
            ((FieldConfig) fragment.navStack.get(i)).setSubtitle(order);
            ((FieldConfig) fragment.navStack.get(i)).setTitle(field);
        }
        // pageNo is set to 2 before loadData, as after a delete in FileOpHandler2.
        fragment.pageNo = 2;
        fragment.loadData();
    }
}
