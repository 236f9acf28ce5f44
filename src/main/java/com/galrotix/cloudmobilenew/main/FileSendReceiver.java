/*
 * Broadcast receiver for FileSendManagerActivity that reads a ReceiveTask from the "info" extra
 * and routes it. A task with a file count of zero updates that item's progress; any other count
 * reports a status change.
 */
package com.galrotix.cloudmobilenew.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrotix.cloudmobilenew.bean.ReceiveTask;

class FileSendReceiver extends BroadcastReceiver {
    final FileSendManagerActivity activity;
    
    FileSendReceiver(FileSendManagerActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // The sender must put a ReceiveTask under "info"; without it, info is null.
        ReceiveTask info = (ReceiveTask) intent.getSerializableExtra("info");
        if(info.getFileCount() == 0) {
        	activity.updateItemProgress(info);	
        }else {
        	activity.onItemStatusChanged(info);
		}
        
    }
}
