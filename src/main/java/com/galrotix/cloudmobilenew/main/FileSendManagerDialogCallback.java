/*
 * Acts on the option chosen in the action dialog for one ReceiveTask in FileSendManagerActivity.
 * Option 0 marks the task finished and asks for delete confirmation. Option 1 switches the
 * activity into selected mode, marks the task finished and calls bindServices. Any other index
 * does nothing.
 */
package com.galrotix.cloudmobilenew.main;

import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.bean.SelectState;
import com.galrotix.cloudmobilenew.lib.SelectionCallback;

class FileSendManagerDialogCallback implements SelectionCallback {
    final FileSendManagerActivity activity;
	private final ReceiveTask info;
    
    FileSendManagerDialogCallback(FileSendManagerActivity activity, ReceiveTask info) {
        this.activity = activity;
        this.info = info;
    }

    public void onSelected(int which, String value) {
    	switch (which) {
		case 0:
			info.setFinished(true);
			activity.showDeleteConfirm();
			break;

		case 1:
	        if(activity.mode != SelectState.selected) {
	    		activity.mode = SelectState.selected;
	    	}
	        info.setFinished(true);
	        activity.bindServices();
			break;
			
		default:
			break;
		}
    }
}
