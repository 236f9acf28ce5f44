/*
 * Handles the choice picked from an item's option list in FujianActivity. Position 0 marks the
 * FileInfo2 and calls exportSelected. Position 1 switches to selected mode, marks the item and
 * calls bindServices. Any other position does nothing.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

// 状态选择回调
class FujianStatusCallback implements SelectionCallback {
    private final FileInfo2 bean;
    final FujianActivity activity;

    FujianStatusCallback(FujianActivity fujianActivity,
                         FileInfo2 bean) {
        this.activity = fujianActivity;
        this.bean = bean;
    }

    @Override
    public void onSelected(int position, String el) {
        switch (position) {
            case 0:
                bean.setFolder(true);
                activity.exportSelected();
                break;
            case 1: {
                // This guard stops bindServices from running again while the activity is already
                // in selected mode; in that case the item is not marked either.
                if (activity.mode != SelectState.selected) {
                    activity.mode = SelectState.selected;
                    bean.setFolder(true);
                    activity.bindServices();
                }
                break;
            }
        }
    }
}
