/*
 * Posts a login-password change through the owner's postRequest and reports the outcome to a
 * Handler as a single Message. The constructor only stores its arguments. run makes the request,
 * logs the reply's message, code and data, then branches on the code. A 200 reply is parsed as
 * JSON, msg and success are copied into the caller's BaseResponse, and that object is sent with
 * what=1. A JSON syntax error, a code of -1 or any other code sends what=0 with a String instead.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

//修改登录密码
class ChangeLoginPasswordTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	/**
	 * This object is filled in place and becomes the Message obj, so the handler receives the
	 * caller's own instance. Running the task twice overwrites the same object.
	 */
	private final BaseResponse result;
	private final Handler handler;

	ChangeLoginPasswordTask(CloudApi paramCloudApi, String paramString,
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

		AppLog.log("修改登录密码返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject = new JSONObject(
						localApiResult.getMessage());
				// optString and optBoolean never throw: a missing msg gives an empty string and a
				// missing success gives false. Only a body that is not a JSON object reaches the
				// catch.
				this.result.setMessage(localJSONObject.optString("msg"));
				this.result.setSuccess(localJSONObject.optBoolean("success"));
				localMessage = new Message();
				localMessage.what = 1;
				localMessage.obj = this.result;
				this.handler.sendMessage(localMessage);
			} catch (JSONException localJSONException) {
				localMessage = new Message();
				localMessage.what = 0;
				localMessage.obj = "json解析异常";
				this.handler.sendMessage(localMessage);
				localJSONException.printStackTrace();
			}
		} else if (localApiResult.getCode() == -1) {
			localMessage = new Message();
			localMessage.what = 0;
			localMessage.obj = localApiResult.getData();
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			localMessage.what = 0;
			// Any status other than 200 or -1 becomes text built from the code. For example, 500
			// gives 页面500错误.
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
