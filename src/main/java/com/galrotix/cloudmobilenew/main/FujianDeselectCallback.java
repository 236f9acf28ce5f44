/*
 * On confirmation, unmarks one attachment row. It clears the selected state of the row's item
 * view, sets the FileInfo2 folder flag to false, and refreshes FujianActivity's adapter so the
 * list redraws from the bean.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.bean.FileInfo2;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class FujianDeselectCallback implements ConfirmCallback {
    private final View view;
    private final FileInfo2 bean;
    final FujianActivity activity;

    FujianDeselectCallback(FujianActivity fujianActivity,
                           View view,
                           FileInfo2 bean) {
        this.activity = fujianActivity;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        view.findViewById(R.id.wendang_fujian_item).setSelected(false);
        // FujianStatusCallback sets this same flag to true when the item is chosen.
        bean.setFolder(false);
        activity.adapter.notifyDataSetChanged();
    }
}
