/*
 * Asks the server for the resume offset of a file upload and reports it to a Handler inside the
 * shared BaseResponse. Every branch copies the local path, upload type, file name and hash into
 * the requestId, pageCount, userId and sessionId slots, so the receiver can tell which file the
 * answer belongs to. A parsed 200 reply is sent as message 77, with the offset in timestamp when
 * success is true. Parse errors, code -1 and other statuses are sent as message 76, with the
 * reason in the message field.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取上传文件断点信息
 *
 */

class UploadOffsetTask implements Runnable{

	final CloudApi manager;
	private final String requestUrl;
	private final LinkedHashMap params;
	private final BaseResponse response;
	private final Handler handler;
	private final String localPath;
	private final int uploadType;
	private final String fileName;
	private final String fileHash;


	UploadOffsetTask(CloudApi cloudApi, String url,
			LinkedHashMap params, BaseResponse response,String localPath,int uploadType,String fileName,String fileHash,
			Handler handler) {
		this.manager = cloudApi;
		this.requestUrl = url;
		this.params = params;
		this.response = response;
		this.handler = handler;
		this.localPath = localPath;
		this.uploadType = uploadType;
		this.fileName = fileName;
		this.fileHash = fileHash;
	}

	@Override
	public void run() {
		ApiResult result = manager.postRequest(requestUrl, params);
		AppLog.log("获取文件上传断点位置-->reslut==="+result.getMessage()+"code==="+result.getCode()+"exception==="+result.getData());
		if(result.getCode() == 200) {
			try {	
				JSONObject json = new JSONObject(result.getMessage());
				response.setMessage(json.optString("msg"));
				response.setSuccess(json.optBoolean("success"));
				response.setRequestId(localPath);
				response.setPageCount(uploadType);
				
				response.setUserId(fileName);
				response.setSessionId(fileHash);
				if(json.optBoolean("success")) {
					// optLong gives 0 when data is missing or not numeric, so such a success reply
					// resumes from the start.
					response.setTimestamp(json.optLong("data"));
				}
				
				Message msg = new Message();
				// Message 77 is sent for a false success flag too; the handler has to check
				// isSuccess.
				msg.what = 77;	
				msg.obj = response;
				handler.sendMessage(msg);

			} catch (JSONException e) {
				Message msg = new Message();			
				response.setRequestId(localPath);
				response.setPageCount(uploadType);
				
				response.setUserId(fileName);
				response.setSessionId(fileHash);
				response.setMessage("json解析异常");
				msg.what = 76;	
				msg.obj = response;
				handler.sendMessage(msg);
				e.printStackTrace();
			}				
		} else if(result.getCode() == -1) {
			Message msg = new Message();
			response.setRequestId(localPath);
			response.setPageCount(uploadType);
			
			response.setUserId(fileName);
			response.setSessionId(fileHash);
			// With code -1, getData holds the error text that the handler shows.
			response.setMessage(result.getData());
			msg.what = 76;
			msg.obj = response;
			handler.sendMessage(msg);	
		}else {
			Message msg = new Message();
			response.setRequestId(localPath);
			response.setPageCount(uploadType);
			
			response.setUserId(fileName);
			response.setSessionId(fileHash);
			// A status of 500, for example, yields the text 页面500错误.
			response.setMessage("页面"+result.getCode()+"错误");
			msg.what = 76;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}
}
