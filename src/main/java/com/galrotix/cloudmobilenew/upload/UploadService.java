/*
 * Bound service that queues file uploads, with one active at a time, and keeps each task and its
 * upload parameters in TransferDao. startUpload creates or resets a task, gives it status 1 when
 * nothing is active or 2 to queue it, and posts it as code 0 to sendHandler. UploadHandler and
 * UploadResultHandler then fetch the breakpoint, run the transfer and start the next queued task.
 * A client binds, sets a listener for progress, then calls startUpload.
 */
package com.galrotix.cloudmobilenew.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.UploadListener;
import com.galrotix.cloudmobilenew.util.AppLog;

import java.io.File;

/**
 * 这是一个后台服务，使用绑定模式
 */
public class UploadService extends Service{

	/**
	 * Created in onCreate. Every upload path uses it.
	 */
	TransferDao downloadManager;

	UploadBinder binder = new UploadBinder(this);

	/*
	 * 显示进度的接口
	 */
	UploadListener listener;
	
	
	/**
	 * Both handlers use the looper of the thread that creates the service, which is the main
	 * thread.
	 */
	Handler sendHandler = new UploadHandler(this);
	Handler eventHandler = new UploadResultHandler(this);

	
	public void setListener(UploadListener _handler) {
		this.listener = _handler;
	}
	
	/**
	 * 开始一个上传任务
	 * @param _filePath
	 * @param _ownerId
	 * @param mode
	 */
	public void startUpload(String _filePath,String _ownerId,int mode){

		File file = new File(_filePath);
		// The task id is the File's hashCode, which comes from its path. The same path with the
		// same owner maps to the same row.
		UploadTaskInfo task = downloadManager.findUploadInfo(file.hashCode(), _ownerId);
		
		if(task == null){
			AppLog.log("暂停开始---2");
			
			task = new UploadTaskInfo();
			task.setFileName(file.getName());																//文件名称
			task.setTotalSize(file.length());																//文件总大小
			task.setProgress(0);																			//文件上传进度
			task.setParentPath(file.getParent());															//父目录
			task.setFilePath(file.getPath());																//文件路径
			task.setTransferredSize(0);																		//文件上传成功的大小
			task.setParentId("0");																			//父目录Id

			task.setTaskId(file.hashCode());																			//任务Id
			task.setServerId("");																			//服务端id
			task.setOwnerId(_ownerId);
			task.setMode(mode);
			
			// One upload is active at a time: if any task has status 1, this one is queued with
			// status 2.
			if(downloadManager.getUploadInfosByStatus(1).size()>0){
				task.setStatus(2);
			}else{
				task.setStatus(1);
			}
			
			downloadManager.insertUploadInfo(task);
			Message message = sendHandler.obtainMessage();
			message.what = 0;
			message.obj = task;
			sendHandler.sendMessage(message);
		}else{
			AppLog.log("暂停开始---3");
			
			//如果已经上传完成或状态为4，则重置断点后重新上传
			if(task.getProgress() == 100 || task.getStatus() ==4 || task.getTransferredSize() == task.getTotalSize()){
				downloadManager.deleteUploadInfo(task.getTaskId(), _ownerId);
				FileAttributes mFile = downloadManager.findUploadPara(task.getTaskId(),_ownerId);
				
				mFile.setTimestamp(0);
				downloadManager.updateUploadBreakpos(mFile, task.getTaskId());
				startUpload(_filePath, _ownerId,mode);
			}else{
				AppLog.log("暂停开始---4");
				downloadManager.findUploadPara(task.getTaskId(),_ownerId);
				
				if(downloadManager.getUploadInfosByStatus(1).size()>0){
					task.setStatus(2);
				}else{
					task.setStatus(1);
				}
				
				// An unfinished task keeps its stored progress and is posted again. The breakpoint
				// request then resumes it from the server's position.
				downloadManager.updateUploadInfo(task);
				Message message = sendHandler.obtainMessage();
				message.what = 0;
				message.obj = task;
				sendHandler.sendMessage(message);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.log("onBind");
		return binder;
	}
	
	@Override
	public void onCreate() {
		downloadManager = new TransferDao(getApplicationContext());
		super.onCreate();
	}
}
