/*
 * Handles the two buttons of the dialog shown when a queued file's MD5 no longer matches its
 * stored one. Both buttons drop the stored send record. Continue restarts the send with the file's
 * fresh MD5. Delete marks the task with status 4 and broadcasts it on the "sendFile" action.
 */
package com.galrotix.cloudmobilenew.upload;

import android.content.Intent;

import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.lib.DeleteListener;
import com.galrotix.cloudmobilenew.util.FileTypeUtils;

import java.io.File;

/**
 * 重新发送回调
 */
class ResendDialogCallback implements DeleteListener {
	final SendFileService service;
	private final ReceiveTask fileInfo;
	private final File file;

	ResendDialogCallback(final SendFileService receiveService,
			final ReceiveTask _fileInfo,final File _file) {
		service = receiveService;
		fileInfo = _fileInfo;
		file = _file;
	}

	@Override
	public void onConfirm() {
		// The dialog field is set by showResendDialog, so this callback only works for the dialog
		// that the method opened.
		service.dialog.dismiss();
		service.downloadManager.deleteSendFile(fileInfo.getReceiveUserName(),
				fileInfo.getTargetPath());
		// The old record was deleted just before, so sendFile finds no row and queues the file as
		// a new task.
		service.sendFile(file.getPath(),
				FileTypeUtils.fileMd5(file.getPath()),
				fileInfo.getSendUserId(), fileInfo.getReceiveUserId());
	}

	@Override
	public void onCancel() {
		service.dialog.dismiss();
		service.downloadManager.deleteSendFile(fileInfo.getReceiveUserName(),
				fileInfo.getTargetPath());
		fileInfo.setFileCount(4);
		//把FileInfo更新显示传输的进度
		Intent mIntent = new Intent("sendFile");//设置一个ACTION
		mIntent.putExtra("info", fileInfo);
		service.sendBroadcast(mIntent);
	}
}
