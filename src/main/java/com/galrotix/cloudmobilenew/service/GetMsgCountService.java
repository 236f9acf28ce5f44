/*
 * Bound service that fetches the new-message count. Clients bind to get countBinder and pass in an
 * IndexCallback through setCountListener. That call immediately requests a count, and the reply
 * goes to countHandler.
 */
package com.galrotix.cloudmobilenew.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.galrotix.cloudmobilenew.lib.IndexCallback;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.CloudApi;

public class GetMsgCountService extends Service {
	BaseResponse previousResult, latestResult;
	IndexCallback countListener;
	/**
	 * Set to false only in onDestroy.
	 */
	boolean isRunning = true;
	// 默认5分钟检测一次
	long lastCheckTime = System.currentTimeMillis();
	/**
	 * 1000 * 60 * 5 = 300000 ms; lastCheckTime starts when the service object is built.
	 */
	long checkIntervalMs = 1000 * 60 * 5;
	MsgCountBinder countBinder = new MsgCountBinder(this);
	Handler countHandler = new MsgCountHandler(this);

	public void setCountListener(IndexCallback countListener) {
		this.countListener = countListener;
		CloudApi.getInstance(this).fetchNewMsgCount(countHandler);
	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLog.log("onBind");
		return countBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		AppLog.log("GetMsgCountService is onDestroy");
	}
}
