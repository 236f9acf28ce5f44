/*
 * Receives replies from the event API for sends on the service's thread. Code 0 marks the task
 * failed (status 3), stores and broadcasts it, then starts the next waiting send. Code 1 asks
 * CloudApi to create the FFT relation, with its reply going to the service's sendHandler. Code 3
 * only rebroadcasts progress. Code 6 starts the next waiting send.
 */
package com.galrotix.cloudmobilenew.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.AppLog;

/**
 * 处理事件
 */
class SendFileEventHandler extends Handler {
	final SendFileService service;

	SendFileEventHandler(SendFileService _serv) {
		service = _serv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Codes 0, 1 and 3 read this task. Code 6 ignores it.
		ReceiveTask fileInfo = (ReceiveTask) msg.obj;
		
		switch (msg.what) {

		/**
		 * 事件失败
		 */
		case 0:
			Toast.makeText(service.getApplicationContext(),fileInfo.getSendUserName() + "文件发送出现异常", Toast.LENGTH_SHORT).show();
			
			fileInfo.setFileCount(3);
			service.downloadManager.updateSendFileStatus(fileInfo);
			// 把FileInfo更新显示传输的进度
			Intent mIntent = new Intent("sendFile");// 设置一个ACTION
			mIntent.putExtra("info", fileInfo);
			service.sendBroadcast(mIntent);
			// A failed send frees its slot, so a waiting file may start now.
			service.sendNextWaiting();
			break;
			
			
		/**
		 * 创造FFT关系
		 */
		case 1:
			CloudApi.getInstance(service.getApplicationContext()).createFftForFiles(fileInfo.getTaskId(),
					fileInfo.getSendUserId(), fileInfo.getReceiveUserId(),
					fileInfo, service.sendHandler);
			break;
		
		/**
		 * 事件数据获取成功，此时发送状态
		 */
		case 3:
			AppLog.log("length===" + fileInfo.getProgress());
			// 把FileInfo更新显示传输的进度
			Intent progressIntent = new Intent("sendFile");// 设置一个ACTION
			progressIntent.putExtra("info", fileInfo);
			service.sendBroadcast(progressIntent);
			break;
			
		case 6:
			service.sendNextWaiting();
			break;
		default:
			break;
		}
	}
}
