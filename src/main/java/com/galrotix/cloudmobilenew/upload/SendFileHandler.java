/*
 * Moves one send through its states on the main thread. Code 0 either queues the task (status 1)
 * or starts the upload through CloudApi, with eventHandler as the reply target. Code 1 re-checks a
 * stored task's file before resending it. Code 2 records a failure. Code 3 records success, passes
 * the files to shareToReceivers, removes the record and starts the next waiting send. Each state
 * change is written through downloadManager and broadcast on the "sendFile" action as the extra
 * "info".
 */
package com.galrotix.cloudmobilenew.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.io.File;

/**
 * 发送文件事件
 */
class SendFileHandler extends Handler {
	final SendFileService service;

	SendFileHandler(SendFileService _serv) {
		service = _serv;
	}

	/**
	 * 处理事件
	 * 
	 * @param msg进入
	 *            的消息
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// ShareFileTask's addMessage replies (50/51) come here too, carrying no ReceiveTask.
		ReceiveTask fileInfo = msg.obj instanceof ReceiveTask ? (ReceiveTask) msg.obj : null;

		switch (msg.what) {

		case 0:
			// 如果发送中的文件多于一个，则置为等待状态
			if (service.downloadManager.getSendFilesByStatus(0).size() > 1) {
				fileInfo.setFileCount(1);

				service.downloadManager.updateSendFileStatus(fileInfo);
				// 把FileInfo更新显示传输的进度
				Intent mIntent = new Intent("sendFile");// 设置一个ACTION
				mIntent.putExtra("info", fileInfo);
				service.sendBroadcast(mIntent);
			} else {
				fileInfo.setFileCount(0);

				service.downloadManager.updateSendFileStatus(fileInfo);

				CloudApi.getInstance(service.getApplicationContext()).uploadShareFile(fileInfo.getReceiveUserName(),
						fileInfo.getSendUserName(), fileInfo.getTargetPath(), service.eventHandler);
				
				
				// 把FileInfo更新显示传输的进度
				Intent mIntent = new Intent("sendFile");// 设置一个ACTION
				mIntent.putExtra("info", fileInfo);
				// Status 5 is set only on the object. The database row keeps the status 0 written
				// above.
				fileInfo.setFileCount(5);
				service.sendBroadcast(mIntent);
			}

			break;

		case 1:
			
			// The receive-user-name field holds the source file path (see sendFile), so this
			// checks the local file.
			File file = new File(fileInfo.getReceiveUserName());

			// A vanished file ends the task: its record is removed and status 4 is broadcast, with
			// no resend.
			if (!file.exists()) {
				Toast.makeText(service.getApplicationContext(), "未找到该文件，请查看该文件是否还存在！",
						Toast.LENGTH_SHORT).show();
				service.downloadManager.deleteSendFile(fileInfo.getReceiveUserName(),
						fileInfo.getTargetPath());
				
				fileInfo.setFileCount(4);
				Intent mIntent = new Intent("sendFile");// 设置一个ACTION
				mIntent.putExtra("info", fileInfo);
				service.sendBroadcast(mIntent);
				return;
			}

			// 如果此文件修改过，则弹出提示框提示用户
			if (!fileInfo.getTargetPath().equals(
					FileTypeUtils.fileMd5(file.getPath()))) {
				service.showResendDialog(fileInfo, file);
				return;
			}

			// Deleting the record first makes sendFile build a fresh task, which comes back here
			// as code 0.
			service.downloadManager.deleteSendFile(fileInfo.getReceiveUserName(),
					fileInfo.getTargetPath());
			service.sendFile(fileInfo.getReceiveUserName(),
					fileInfo.getTargetPath(), fileInfo.getSendUserId(),
					fileInfo.getReceiveUserId());
			break;

		case 2:
			Toast.makeText(service.getApplicationContext(), fileInfo.getSendUserName() + "文件发送出现异常",
					Toast.LENGTH_SHORT).show();
			
			fileInfo.setFileCount(3);
			service.downloadManager.updateSendFileStatus(fileInfo);
			// 把FileInfo更新显示传输的进度
			Intent mIntent = new Intent("sendFile");// 设置一个ACTION
			mIntent.putExtra("info", fileInfo);
			service.sendBroadcast(mIntent);
			
			service.sendNextWaiting();
			break;
		case 3:
			Toast.makeText(service.getApplicationContext(), fileInfo.getSendUserName() + "文件发送成功",
					Toast.LENGTH_SHORT).show();
			
			// The send-user id is passed as the target ids and the receive-user id as the send
			// key, matching the parameter order of shareToReceivers.
			service.shareToReceivers(fileInfo.getSendUserId(), fileInfo.getReceiveUserId(), fileInfo.getFiles());
			
			service.downloadManager.deleteSendFile(fileInfo.getReceiveUserName(),
					fileInfo.getTargetPath());
			fileInfo.setFileCount(4);
			// 把FileInfo更新显示传输的进度
			Intent fileIntent = new Intent("sendFile");// 设置一个ACTION
			fileIntent.putExtra("info", fileInfo);
			service.sendBroadcast(fileIntent);
			// A finished send frees its slot for the first waiting file.
			service.sendNextWaiting();
			break;
		}
	}
}
