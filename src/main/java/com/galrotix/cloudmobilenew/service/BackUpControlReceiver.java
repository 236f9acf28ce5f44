/*
 * Stops or restarts automatic backup from a control broadcast by writing straight into the
 * BackUpService it was built with. Stopping also shuts down the shared upload executor and empties
 * the queue.
 */
package com.galrotix.cloudmobilenew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrotix.cloudmobilenew.util.ManagedExecutor;

import com.galrotix.cloudmobilenew.bean.SelectableFile;
import java.util.ArrayList;
import java.util.HashMap;

// 上传广播接收
class BackUpControlReceiver extends BroadcastReceiver {

	final BackUpService backUpService;

	BackUpControlReceiver(BackUpService svc) {
		super();

		backUpService = svc;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without the "stop" extra reads as false, so it restarts backup.
		if (intent.getBooleanExtra("stop", false)) {
			ManagedExecutor.getInstance().shutdown();
			backUpService.backUpFiles = new ArrayList<SelectableFile>();
			backUpService.folderIdMap = new HashMap<String, String>();
			backUpService.folderIndex = 0;
			backUpService.message = "自动备份已暂停";
			backUpService.sendBackUpProgress();
		} else {
			backUpService.folderIndex = 0;
			backUpService.folderIdMap = new HashMap<String, String>();
			// Clears the storage-full flag that BackUpHandler2 sets, which would otherwise stop
			// every later backup message.
			backUpService.autoBackUpRunning = false;
			backUpService.startImageFolderBackUp();
		}
	}

}
