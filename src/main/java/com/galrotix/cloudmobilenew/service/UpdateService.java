/*
 * Downloads an update package while showing a progress notification. Each start command that
 * carries an intent reads the url, save path and file name. It then registers the receiver for the
 * "complete" action, shows the notification and starts the download, whose progress goes to
 * progressHandler. installApk hands a finished package to the system installer.
 */
package com.galrotix.cloudmobilenew.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class UpdateService extends Service {
	private String downloadUrl = "", fileName = "";
	String savePath = "";
	private BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(
			this);
	Handler progressHandler = new DownloadProgressHandler(this);
	NotificationManager notificationManager;
	Notification progressNotification;

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity, as when it is
	 * called from this service.
	 */
	final void installApk(Context context, Uri uri) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);
	}

	/**
	 * Uses the custom noti layout with the file name as its title. FLAG_NO_CLEAR keeps it from
	 * being dismissed by the user, and notifying with id 1 replaces any notification this app
	 * already shows under that id.
	 */
	private void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		progressNotification = new Notification(R.drawable.ic_launcher, "更新",System.currentTimeMillis());
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.noti);
		progressNotification.contentView = views;
		progressNotification.contentView.setTextViewText(R.id.noti_title,fileName);
		progressNotification.contentView.setTextViewText(R.id.noti_status,"下载中");
		// 不可被清除的通知
		progressNotification.flags = Notification.FLAG_NO_CLEAR;
		// 初始进度
		progressNotification.contentView.setTextViewText(R.id.noti_tv, "0%");
		// Max 100 with indeterminate off, so progress sits on a 0 to 100 scale matching the
		// percent text.
		progressNotification.contentView.setProgressBar(R.id.noti_pd, 0, 100,false);
		notificationManager.notify(1, progressNotification);
	}

	public void registerCompleteReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("complete");
		registerReceiver(downloadCompleteReceiver, intentFilter);
	}

	public void startDownload() {
		CloudApi.getInstance(this).downloadFile(savePath, fileName, downloadUrl,
				progressHandler);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadCompleteReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent, nothing is registered or downloaded.
		if (intent != null) {
			downloadUrl = intent.getStringExtra("url");
			savePath = intent.getStringExtra("path");
			fileName = intent.getStringExtra("fileName");
			// The receiver is registered before the download starts, so a completion broadcast
			// cannot arrive before it exists.
			registerCompleteReceiver();
			showDownloadNotification();
			startDownload();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
