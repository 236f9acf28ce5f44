/*
 * Moves items into the safe box through the owner's postRequest and notifies a Handler. run logs
 * message, code and data, then branches on the code. On 200 the body's msg and success go into the
 * caller's BaseResponse, which is sent with what=5. A JSON parse error, code -1 or any other code
 * sends what=4 with a String.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class MoveIntoSafeBoxTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	/**
	 * The caller's object is filled in place and becomes the Message obj, so the receiver sees
	 * this same instance.
	 */
	private final BaseResponse result;
	private final Handler handler;

	MoveIntoSafeBoxTask(CloudApi paramCloudApi, String paramString, LinkedHashMap paramBareTypedOutputList, BaseResponse paramBaseResponse,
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
		AppLog.log("转入安全文柜返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject.optString("msg"));
				// success is only recorded, never tested, so a refused move still produces what=5.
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
			// With code -1 the obj is whatever getData() returns, the value logged after
			// exception===.
			localMessage.obj = localApiResult.getData();
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			localMessage.what = 4;
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
