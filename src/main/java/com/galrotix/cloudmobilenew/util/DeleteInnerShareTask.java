/*
 * Runs one inner-delete POST for a shared sync folder and reports through a Handler. It uses what
 * 7 for the filled BaseResponse and what 6 for every error string or value, not the 3 and 2 of the
 * create tasks. A receiver serving both must tell them apart by these codes.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class DeleteInnerShareTask implements Runnable {
	final CloudApi cloudApi;
	private final Handler handler;
	private final BaseResponse result;
	private final String url;
	private final LinkedHashMap params;

	DeleteInnerShareTask(CloudApi cloudApi, String url, LinkedHashMap params,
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
		AppLog.log("共享同步文件夹内部删除返回结果-->reslut===" + apiResult.getMessage()
				+ "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
		// On 200 the body's msg and success are copied into the caller's result object, which is
		// mutated and then sent. A success false body is still what 7.
		if (apiResult.getCode() == 200) {
			try {
				JSONObject obj = new JSONObject(apiResult.getMessage());
				this.result.setMessage(obj.optString("msg"));
				this.result.setSuccess(obj.optBoolean("success"));
				Message message = new Message();
				message.what = 7;
				message.obj = this.result;
				this.handler.sendMessage(message);
			} catch (JSONException e) {
				Message message = new Message();
				message.what = 6;
				message.obj = "json解析异常";
				this.handler.sendMessage(message);
				e.printStackTrace();
			}
		} else if (apiResult.getCode() == -1) {
			Message message = new Message();
			message.what = 6;
			message.obj = apiResult.getData();
			this.handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 6;
			message.obj = "页面" + apiResult.getCode() + "错误";
			this.handler.sendMessage(message);
		}
	}
}
