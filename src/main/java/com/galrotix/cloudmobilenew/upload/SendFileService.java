/*
 * Bound service that queues local files for sending and keeps each send as a ReceiveTask row
 * through TransferDao. sendFile creates or reuses a row and posts it to sendHandler. As a send
 * advances, the handlers call back into sendNextWaiting, showResendDialog and shareToReceivers.
 * onCreate must run before any send, because every path uses downloadManager. onDestroy marks
 * unfinished sends with status 2 and closes the DAO.
 */
package com.galrotix.cloudmobilenew.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import com.galrotix.cloudmobilenew.bean.ReceiveFileInfo;
import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.download.TransferDao;
import com.galrotix.cloudmobilenew.lib.DeleteDialog;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;
import com.galrotix.cloudmobilenew.util.AppLog;

import java.io.File;
import java.util.List;

/**
 * 把本地文件分享到云端，发送文件传输
 * 这是一个后台服务，使用绑定模式
 */

public class SendFileService extends Service {

	/**
	 * Opened in onCreate and closed in onDestroy. The handlers and the dialog callback share it.
	 */
	TransferDao downloadManager;//数据库操作
	/**
	 * Assigned by showResendDialog and dismissed by ResendDialogCallback.
	 */
	DeleteDialog dialog;
	/**
	 * Both handlers are built with the service, so they use the looper of the thread that creates
	 * it, which is the main thread for a service.
	 */
	Handler sendHandler = new SendFileHandler(this);
	Handler eventHandler = new SendFileEventHandler(this);
	
	SendFileBinder binder = new SendFileBinder(this);

	/**
	 * 若有等待的文件，则把其开启
	 */
	final void sendNextWaiting(){
		// Status 1 marks a waiting send. Only the first one returned is started here. The others
		// start on later calls, each made when a send fails or succeeds.
		if(downloadManager.getSendFilesByStatus(1).size()>0){
			AppLog.log("等待的文件被发送了");
			// sendFile finds this stored row. When the transfer is unfinished and the status is 1,
			// it posts code 0 for the row.
			sendFile(downloadManager.getSendFilesByStatus(1).get(0).getReceiveUserName(), 
					downloadManager.getSendFilesByStatus(1).get(0).getTargetPath(), 
					downloadManager.getSendFilesByStatus(1).get(0).getSendUserId(), 
					downloadManager.getSendFilesByStatus(1).get(0).getReceiveUserId());
		}
	}
	
	/**
	 * 显示重新发送的对话框
	 */
	final void showResendDialog(ReceiveTask _fileInfo,final File _file){
		dialog = new DeleteDialog(SendFileService.this);
		// The system-alert window type lets a service, which has no activity window, show the
		// dialog.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setButtonTitles("继续", "删除");
		dialog.setContent("检测到" + _fileInfo.getSendUserName() + "非原文件，是否继续？或者删除此次发送记录？");
		dialog.setListener(new ResendDialogCallback(this, _fileInfo, _file));
		dialog.show();
	}
	
	/**
	 * 分享文件到下载列表
	 * @param _targetIds
	 * @param _sendKey
	 * @param _fileInfos
	 */
	final void shareToReceivers(String _targetIds,String _sendKey,List<ReceiveFileInfo> _fileInfos){
		// ShareFileTask runs on a new thread, so its messaging calls stay off the main thread.
		new Thread(new ShareFileTask(this, _fileInfos, _targetIds, _sendKey)).start();
	}
	
	/**
	 * 发送文件
	 * @param _filePath 源文件路径
	 * @param _targetPath 目标路径
	 * @param _sendUserId 发送人Id
	 * @param _receiveUserId 接收人Id
	 */
	public void sendFile(final String _filePath,final String _targetPath,final String _sendUserId,final String _receiveUserId){
		File file = new File(_filePath);
		// Rows are looked up by source path and MD5 (_targetPath). A hit means this file was
		// queued before.
		ReceiveTask task = downloadManager.findSendFile(_filePath, _targetPath);
		if(task == null){
			task = new ReceiveTask();
			task.setTotalSize(file.length());																//发送文件总大小进度
			task.setTransferredSize(0);																		//发送文件完成的大小进度
			task.setSendUserName(file.getName());															//源文件名
			task.setReceiveUserName(file.getPath());														//源文件路径
			task.setTaskStatus(file.getParent());															//源文件父目录
			task.setProgress(0);																			//发送进度
			task.setFileCount(0);
			task.setTitle("");																				//标题
			// The file's MD5 is stored here, not _targetPath. Later lookups by path and MD5 find
			// this row.
			task.setTargetPath(FileTypeUtils.fileMd5(_filePath));								//目标路径
			task.setNote("");																				//批注
			task.setRemark("");
			task.setSendUserId(_sendUserId);																//发送人Id
			task.setReceiveUserId(_receiveUserId);															//接收人Id
			task.setTaskId("");																				//任务Id
			downloadManager.insertSendFile(task);															//添加到数据库
			// Code 0 makes SendFileHandler decide whether to start this send now or mark it
			// waiting.
			Message message = sendHandler.obtainMessage();
			message.what = 0;
			message.obj = task;
			sendHandler.sendMessage(message);
		}else{
			
			//如果发送失败，则继续发送
			if(task.getProgress() != 100 && task.getTransferredSize() != task.getTotalSize()){
				if(task.getFileCount() == 3 || task.getFileCount() == 2){
					Message message = sendHandler.obtainMessage();
					message.what = 1;
					message.obj = task;
					sendHandler.sendMessage(message);
				}
				if (task.getFileCount() == 1) {
					Message message = sendHandler.obtainMessage();
					message.what = 0;
					message.obj = task;
					sendHandler.sendMessage(message);
				}
				return;
			}
			// A finished row is deleted and the call repeats, so the file is queued again from
			// scratch.
			downloadManager.deleteSendFile(_filePath, _targetPath);
			sendFile(_filePath, _targetPath, _sendUserId, _receiveUserId);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.log("onBind");
		return binder;
	}
	
	@Override
	public void onCreate() {
		// Every send path uses this DAO, so it is opened here, before any client can bind.
		downloadManager = new TransferDao(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Sends still running (0) or waiting (1) are saved with status 2. sendFile later resumes
		// such sends through code 1.
		List<ReceiveTask> sendingFiles = downloadManager.getSendFilesByStatus(0);
		for(int i=0;i<sendingFiles.size();i++){
			sendingFiles.get(i).setFileCount(2);
			downloadManager.updateSendFileStatus(sendingFiles.get(i));
		}
		List<ReceiveTask> waitingFiles = downloadManager.getSendFilesByStatus(1);
		for(int i=0;i<waitingFiles.size();i++){
			waitingFiles.get(i).setFileCount(2);
			downloadManager.updateSendFileStatus(waitingFiles.get(i));
		}
		
		downloadManager.close();
	}
}
