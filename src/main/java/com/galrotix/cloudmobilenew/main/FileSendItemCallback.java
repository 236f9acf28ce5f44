/*
 * Confirmation callback for one row of FileSendManagerActivity. On confirm it clears the selected
 * state of the upload_item view inside the row view given at construction.
 */
package com.galrotix.cloudmobilenew.main;

import android.view.View;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.lib.ConfirmCallback;

class FileSendItemCallback implements ConfirmCallback {
    final FileSendManagerActivity activity;
	private final View view;
    
    FileSendItemCallback(FileSendManagerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void onConfirm() {
    	view.findViewById(R.id.upload_item).setSelected(false);
    }
}
