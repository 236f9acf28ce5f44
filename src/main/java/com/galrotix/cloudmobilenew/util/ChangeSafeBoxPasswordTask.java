/*
 * Sends a safe-box password change through CloudApi.postRequest and hands the outcome to a
 * Handler. The stored path and LinkedHashMap go to the request unchanged. run then logs the reply
 * and branches on its code. On 200 the body is parsed, msg and success are copied into the
 * caller's BaseResponse, and that object is sent with what=1. A JSON syntax error, code -1 or any
 * other code sends what=0 carrying a String.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

//修改安全文柜密码
class ChangeSafeBoxPasswordTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	private final BaseResponse result;
	private final Handler handler;

	ChangeSafeBoxPasswordTask(CloudApi paramCloudApi, String paramString,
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

		AppLog.log("修改安全文柜密码返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject.optString("msg"));
				// The server's success flag is stored but does not choose the message type. A body
				// reporting failure still arrives as what=1, so the receiver must read the stored
				// success value.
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
			// For -1 the obj is whatever getData() returns, the same value logged after
			// exception===, not a fixed text.
			localMessage.obj = localApiResult.getData();
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			localMessage.what = 0;
			// For example, a 403 reply sends 页面403错误.
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
