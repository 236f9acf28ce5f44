/*
 * Reflects download progress in notification 1 and ends the update service. Message 0 carries an
 * Integer percent. At 100 it marks the notification done, broadcasts "complete" for
 * DownloadCompleteReceiver, stops the service and cancels the notification. Message 1 reports
 * failure and stops the service.
 */
package com.galrotix.cloudmobilenew.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.AppLog;

/**
 * 下载进度
 */
class DownloadProgressHandler extends Handler {

	final UpdateService updateService;

	DownloadProgressHandler(UpdateService svc) {
		super();

		updateService = svc;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 更新进度
		case 0:
			// msg.obj must be an Integer from 0 to 100, matching the bar maximum below; 42 shows
			// "42%" and fills 42 of 100.
			int progress = (Integer) msg.obj;
			AppLog.log("进度====" + progress);
			updateService.progressNotification.contentView.setTextViewText(
					R.id.noti_tv, progress + "%");
			updateService.progressNotification.contentView.setProgressBar(
					R.id.noti_pd, 100, progress, false);
			// 分别为ID ,NOtification对象
			updateService.notificationManager.notify(1,
					updateService.progressNotification);
			if (progress == 100) {
				// 下载完成
				updateService.progressNotification.contentView
						.setTextViewText(R.id.noti_status, "下载完成");
				updateService.notificationManager.notify(1,
						updateService.progressNotification);
				Toast.makeText(updateService, "下载完成", Toast.LENGTH_SHORT)
						.show();
				// 发出广播
				Intent intent = new Intent("complete");
				updateService.sendBroadcast(intent);
				// 关闭apk Service
				updateService.stopSelf();
				updateService.notificationManager.cancel(1);
			}
			break;
		// 更新失败
		case 1:
			Toast.makeText(updateService, "下载失败！", Toast.LENGTH_SHORT).show();
			updateService.stopSelf();
			if (updateService.notificationManager != null)
				updateService.notificationManager.cancel(1);
			break;
		}
	}

}
