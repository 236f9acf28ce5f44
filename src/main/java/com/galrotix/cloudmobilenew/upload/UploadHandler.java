/*
 * Runs the upload queue on the service's thread, first looking up the stored upload parameters for
 * each message's UploadTaskInfo. Code 0 asks CloudApi for the server breakpoint, with the reply
 * going to eventHandler. Code 1 reports progress, starts the first queued task when none is
 * active, and reports completion. Code 2 reports failure and also starts the next queued task.
 * Code 6 only starts the next queued task. Status 1 marks the active upload and status 2 a queued
 * one, as set by startUpload.
 */
package com.galrotix.cloudmobilenew.upload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.AppLog;
import com.galrotix.cloudmobilenew.util.StringUtils;

/**
 * 处理上传任务的开始、进度、失败和排队事件
 */
class UploadHandler extends Handler {
	final UploadService service;

	UploadHandler(UploadService _serv) {
		service = _serv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		UploadTaskInfo fileInfo = (UploadTaskInfo) msg.obj;
		FileAttributes mFile = null;
		
		if(fileInfo != null){
			// Parameters are keyed by task id and owner id. A missing row leaves mFile null, and
			// code 0 then does nothing.
			mFile = service.downloadManager.findUploadPara(fileInfo.getTaskId(),fileInfo.getOwnerId());
		}
		
		switch (msg.what) {
		
		/**
		 * 开始发送
		 */
		case 0:
			AppLog.log("暂停开始---6");
			
			if (mFile != null && fileInfo!=null) {
				// The type is joined with "" to pass it as a string.
				CloudApi.getInstance(service.getApplicationContext()).getFileBreakPos(fileInfo.getFileName(), mFile.getPath(), mFile.getType()+"", fileInfo.getOwnerId(), fileInfo.getTaskId(), service.eventHandler, fileInfo.getFilePath());
			}
			break;

		/**
		 * 上传进度更新
		 */
		case 1:
			if(fileInfo!=null){
			AppLog.log("暂停开始---8");
			
			AppLog.log("进度====" + fileInfo.getProgress());
			// 把FileInfo更新显示传输的进度
			
			if (service.listener != null) {
				service.listener.onNotify(fileInfo.getTaskId(), fileInfo.getOwnerId());//更新进度
			}
			
			//启动等待队列中的任务
			if (service.downloadManager.getUploadInfosByStatus(1).size() < 1
					&& service.downloadManager.getUploadInfosByStatus(2).size() > 0) {
				UploadTaskInfo temp = service.downloadManager.getUploadInfosByStatus(2).get(0);
				service.startUpload(temp.getFilePath(),temp.getOwnerId(),temp.getMode());
				
				if (service.listener != null) {
					service.listener.onNotify(fileInfo.getTaskId(), fileInfo.getOwnerId());//更新进度
				}
			}
			
			// Any one of three signs counts as done: progress 100, transferred equal to total, or
			// status 4. For example, 1000 of 1000 bytes counts as done even if progress reads 99.
			if (fileInfo.getProgress() == 100 || fileInfo.getTotalSize() == fileInfo.getTransferredSize()
					|| fileInfo.getStatus()==4) {
				if (service.listener != null) {
					service.listener.onUploadProgress(fileInfo, 1);//上传成功完成
				}
				// The toast shows only when no task remains at status 1, 2 or 3.
				if (service.downloadManager.getUploadInfosByStatus(1).size() + service.downloadManager.getUploadInfosByStatus(2).size() 
						+service.downloadManager.getUploadInfosByStatus(3).size() == 0) {
					Toast.makeText(service, "全部上传已完成！", Toast.LENGTH_SHORT).show();
				}
			}
			}
			break;

		/**
		 * 上传失败
		 */
		case 2:
			if(fileInfo!=null){

				AppLog.log("暂停开始---9");
			
			if (!StringUtils.isEmpty(fileInfo.getFileName())) {
				Toast.makeText(service, fileInfo.getFileName(),
						Toast.LENGTH_SHORT).show();
			}
			// The listener gets the stored row rather than the message's object. It is null if
			// findUploadInfo finds no row.
			UploadTaskInfo savedInfo = service.downloadManager.findUploadInfo(fileInfo.getTaskId(), fileInfo.getOwnerId());
			if (service.listener != null) {
				service.listener.onNotify(fileInfo.getTaskId(), fileInfo.getOwnerId());//更新进度
				service.listener.onUploadProgress(savedInfo, 2);//上传失败
			}
			
			if (service.downloadManager.getUploadInfosByStatus(1).size() < 1
					&& service.downloadManager.getUploadInfosByStatus(2).size() > 0) {
				UploadTaskInfo temp = service.downloadManager.getUploadInfosByStatus(2).get(0);
				service.startUpload(temp.getFilePath(),temp.getOwnerId(),temp.getMode());
				
				if (service.listener != null) {
					service.listener.onNotify(temp.getTaskId(), temp.getOwnerId());//更新进度
				}
			}
			}
			break;

		/**
		 * 开始发送下一条
		 */
		case 6:
			// Code 6 starts at most one queued task, and only when nothing is active.
			if (service.downloadManager.getUploadInfosByStatus(1).size() < 1) {
				AppLog.log("暂停开始---10");
				
				if (service.downloadManager.getUploadInfosByStatus(2).size() > 0) {
					UploadTaskInfo temp = service.downloadManager.getUploadInfosByStatus(2).get(0);
					service.startUpload(temp.getFilePath(),temp.getOwnerId(),temp.getMode());
				}
			}
			break;

		default:
			break;
		}
	}
}
