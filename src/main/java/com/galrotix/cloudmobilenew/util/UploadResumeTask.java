/*
 * Asks the server, through the owner's postRequest, for a value needed to resume a file upload and
 * posts it to a Handler. Unlike the other tasks, it tags every outcome with the file it concerns.
 * fileId, position, fileName and filePath are copied into the caller's BaseResponse on each path,
 * and that object is the Message obj for success too. A parsed 200 reply sends what=77. A parse
 * error, code -1 or any other code sends what=76, with the reason stored in the response's
 * message.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class UploadResumeTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	private final BaseResponse result;
	/**
	 * These four values come from the caller and only travel back to the receiver. They are not
	 * sent in the request unless the caller also placed them in params.
	 */
	private final String fileId;
	private final int position;
	private final String fileName;
	private final String filePath;
	private final Handler handler;

	UploadResumeTask(CloudApi paramCloudApi, String paramString,
                     LinkedHashMap paramBareTypedOutputList, BaseResponse paramBaseResponse,
                     String fileId, int position, String fileName, String filePath,
                     Handler paramHandler) {
		this.owner = paramCloudApi;
		this.path = paramString;
		this.params = paramBareTypedOutputList;
		this.result = paramBaseResponse;
		this.fileId = fileId;
		this.position = position;
		this.fileName = fileName;
		this.filePath = filePath;
		this.handler = paramHandler;
	}

	@Override
	public void run() {

		ApiResult localApiResult = owner.postRequest(this.path, this.params);
		AppLog.log("获取文件上传断点位置-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		Message localMessage;
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject2 = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject2.optString("msg"));
				this.result.setSuccess(localJSONObject2.optBoolean("success"));
				// The file details are stored under reused names: fileId in requestId, position in
				// pageCount, fileName in userId and filePath in sessionId. The receiver must read
				// them back from those slots.
				this.result.setRequestId(fileId);
				this.result.setPageCount(position);
				this.result.setUserId(fileName);
				this.result.setSessionId(filePath);
				if(localJSONObject2.optBoolean("success")){
					// data is read as a long only when success is true. A missing or non-numeric
					// data gives 0, and on a false success the timestamp keeps its earlier value.
					this.result.setTimestamp(localJSONObject2.optLong("data"));
				}

				localMessage = new Message();
				// 77 follows any parsed body, so the receiver must still check success before
				// using the timestamp.
				localMessage.what = 77;
				localMessage.obj = this.result;
				this.handler.sendMessage(localMessage);
			} catch (JSONException localJSONException) {
				localMessage = new Message();
				// Failure paths set the file details and message but not success, which keeps
				// whatever value the object already had.
				this.result.setRequestId(fileId);
				this.result.setPageCount(position);
				this.result.setUserId(fileName);
				this.result.setSessionId(filePath);
				this.result.setMessage("json解析异常");
				localMessage.what = 76;
				localMessage.obj = this.result;
				this.handler.sendMessage(localMessage);
				localJSONException.printStackTrace();
			}
		} else if (localApiResult.getCode() == -1) {
			localMessage = new Message();
			this.result.setRequestId(fileId);
			this.result.setPageCount(position);
			this.result.setUserId(fileName);
			this.result.setSessionId(filePath);
			// For -1 the message becomes the value of getData(), the same value logged after
			// exception===.
			this.result.setMessage(localApiResult.getData());
			localMessage.what = 76;
			localMessage.obj = this.result;
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			this.result.setRequestId(fileId);
			this.result.setPageCount(position);
			this.result.setUserId(fileName);
			this.result.setSessionId(filePath);
			// Other codes become text in the message, for example 500 gives 页面500错误, still sent as
			// what=76.
			this.result.setMessage("页面" + localApiResult.getCode() + "错误");
			localMessage.what = 76;
			localMessage.obj = this.result;
			this.handler.sendMessage(localMessage);
		}
	}
}
