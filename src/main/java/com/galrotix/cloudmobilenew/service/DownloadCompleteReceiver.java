/*
 * Installs the downloaded APK when the "complete" broadcast sent by DownloadProgressHandler at
 * 100% arrives.
 */
package com.galrotix.cloudmobilenew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final UpdateService updateService;

	DownloadCompleteReceiver(UpdateService svc) {
		updateService = svc;
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		String action = intent.getAction();

		if (action.equals("complete")) {
			// 下载完成，安装apk
			updateService.installApk(updateService, Uri
					.fromFile(new File(updateService.savePath)));

		}
	}

}
