/*
 * Posts one create-inner-share request on the thread that runs it and reports the outcome to a
 * Handler instead of returning it. The caller's BaseResponse is filled in place and sent as the
 * message object on success. Every failure sends either a string or the request's data value, all
 * with what 2.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class CreateInnerShareTask implements Runnable {
	final CloudApi cloudApi;
	private final Handler handler;
	private final BaseResponse result;
	private final String url;
	private final LinkedHashMap params;

	CreateInnerShareTask(CloudApi cloudApi, String url, LinkedHashMap params,
			BaseResponse result, Handler handler) {
		this.cloudApi = cloudApi;
		this.url = url;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult apiResult = this.cloudApi.postRequest(this.url, this.params);
		AppLog.log("创建内部共享文件返回结果-->reslut===" + apiResult.getMessage()
				+ "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
		// Only HTTP 200 is parsed. The body's success flag is copied onto the result but not
		// branched on, so a body with success false still goes out as what 3.
		if (apiResult.getCode() == 200) {
			try {
				JSONObject obj = new JSONObject(apiResult.getMessage());
				this.result.setMessage(obj.optString("msg"));
				this.result.setSuccess(obj.optBoolean("success"));
				Message message = new Message();
				message.what = 3;
				message.obj = this.result;
				this.handler.sendMessage(message);
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 2;
				message.obj = "json解析异常";
				this.handler.sendMessage(message);
				e.printStackTrace();
			}
		} else if (apiResult.getCode() == -1) {
			Message message = new Message();
			message.what = 2;
			message.obj = apiResult.getData();
			this.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 2;
			message.obj = "页面" + apiResult.getCode() + "错误";
			this.handler.sendMessage(message);
		}
	}
}
