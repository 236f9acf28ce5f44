/*
 * Handles replies to the breakpoint request that UploadHandler starts. Code 76 shows the failure
 * message. Code 77 finds the task from the response, stores the returned breakpoint in both the
 * upload parameters and the task, recomputes progress and tells the listener. If the task is
 * active (status 1), it then starts the transfer with sendHandler as the progress target, using
 * upload for mode 1 and uploadFile otherwise.
 */
package com.galrotix.cloudmobilenew.upload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galrotix.cloudmobilenew.bean.FileAttributes;
import com.galrotix.cloudmobilenew.response.BaseResponse;
import com.galrotix.cloudmobilenew.util.CloudApi;
import com.galrotix.cloudmobilenew.util.AppLog;

/**
 * 处理事件
 */
class UploadResultHandler extends Handler {
	final UploadService service;

	UploadResultHandler(UploadService _serv) {
		service = _serv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		/**
		 * 请求失败
		 */
		case 76: 
			BaseResponse response0 = (BaseResponse)msg.obj;
			
			Toast.makeText(service.getApplicationContext(), "上传失败，失败原因：" + response0.getMessage(), Toast.LENGTH_SHORT).show();
			break;
		
		/**
		 * 获取文件断点返回，成功则开始上传
		 */	
		case 77: 
			AppLog.log("暂停开始---11");
			
			BaseResponse response = (BaseResponse)msg.obj;
			UploadTaskInfo fileInfo = null;
			
			// The response's page count carries the task id and its request id carries the owner
			// id. An unknown task ends the case.
			fileInfo = service.downloadManager.findUploadInfo(response.getPageCount(),response.getRequestId());
			if (fileInfo == null) {
				break;
			}
			
			FileAttributes mFile = service.downloadManager.findUploadPara(fileInfo.getTaskId(),fileInfo.getOwnerId());
			
			if(response.getSuccess()){
			
			// The breakpoint comes back in the timestamp field and is used as the byte count
			// already sent.
			mFile.setTimestamp(response.getTimestamp());
			
			service.downloadManager.updateUploadBreakpos(mFile, fileInfo.getTaskId());

			fileInfo.setTransferredSize(response.getTimestamp());
			// Progress is a whole percentage, truncated: 250 of 1000 bytes gives 25. With both
			// sizes 0, the division gives NaN, which casts to 0.
			fileInfo.setProgress((int)(((float)fileInfo.getTransferredSize()/(float)fileInfo.getTotalSize())*100));
			service.downloadManager.updateUploadInfo(fileInfo);
			if(null != fileInfo){
				if (service.listener != null) {
					service.listener.onUploadProgress(fileInfo,0);//上传成功
				}
				
				// Only an active task starts transferring. A queued one (status 2) keeps its
				// breakpoint until startUpload runs it again.
				if(fileInfo.getStatus() == 1){
					if(fileInfo.getMode()==1){
					CloudApi.getInstance(service.getApplicationContext()).upload(fileInfo.getFilePath(), service.sendHandler,fileInfo);
					}else{
					CloudApi.getInstance(service.getApplicationContext()).uploadFile(fileInfo.getFilePath(), service.sendHandler, fileInfo);
					}
				}
			}
			}else{
				Toast.makeText(service.getApplicationContext(), "上传失败，失败原因：" + response.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		default:
			break;
		}
	}
}
