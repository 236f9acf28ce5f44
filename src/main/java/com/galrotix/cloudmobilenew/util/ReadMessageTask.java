/*
 * Posts a read-message request via the owner's postRequest and reports to a Handler. run logs the
 * reply and branches on its code. For 200 it parses the JSON body, stores msg and success in the
 * caller's BaseResponse, and sends that object with what=5. For a parse error, code -1 or any
 * other code it sends what=4 carrying a String.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class ReadMessageTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	/**
	 * Shared with the caller and sent as the Message obj, so the receiver reads the same instance
	 * this task filled.
	 */
	private final BaseResponse result;
	private final Handler handler;

	ReadMessageTask(CloudApi paramCloudApi, String paramString,
			LinkedHashMap paramBareTypedOutputList, BaseResponse paramBaseResponse,
			Handler paramHandler) {
		this.owner = paramCloudApi;
		this.path = paramString;
		this.params = paramBareTypedOutputList;
		this.result = paramBaseResponse;
		this.handler = paramHandler;
	}

	@Override
	public void run() {
		Message localMessage;

		ApiResult localApiResult = owner.postRequest(this.path,this.params);

		AppLog.log("读取消息返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject.optString("msg"));
				// success is copied, not branched on, so what=5 also covers a reply whose success
				// is false.
				this.result.setSuccess(localJSONObject.optBoolean("success"));
				localMessage = new Message();
				localMessage.what = 5;
				localMessage.obj = this.result;
				this.handler.sendMessage(localMessage);
			} catch (JSONException localJSONException) {
				localMessage = new Message();
				localMessage.what = 4;
				localMessage.obj = "json解析异常";
				this.handler.sendMessage(localMessage);
				localJSONException.printStackTrace();
			}
		} else if (localApiResult.getCode() == -1) {
			localMessage = new Message();
			localMessage.what = 4;
			localMessage.obj = localApiResult.getData();
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			localMessage.what = 4;
			// For example, a 503 status sends 页面503错误.
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
