/*
 * Posts params to path and passes the reply's msg and success flag back in the caller's
 * BaseResponse via the Handler. A reply that parses is delivered as what 21 whether the flag is
 * true or false. A parse error, code -1 or any other code is delivered as what 20 with a String or
 * the client's error data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class SafeBoxCheckTask extends Object implements Runnable {
	final CloudApi client;
	private final Handler handler;
	private final String path;
	private final BaseResponse result;
	private final LinkedHashMap params;

	SafeBoxCheckTask(CloudApi client, String path, LinkedHashMap params,
			BaseResponse result, Handler handler) {
		this.client = client;
		this.path = path;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	public void run() {
		ApiResult reslut = client.postRequest(path, params);
		AppLog.log("是否拥有安全文柜返回结果-->reslut===" + reslut.getMessage() + "code===" + reslut.getCode() + "exception===" + reslut.getData());
		// success
		if (reslut.getCode() == 200) {
			try {
				JSONObject success = new JSONObject(reslut.getMessage());
				result.setMessage(success.optString("msg"));
				// The yes-or-no answer is read only from success; absent, optBoolean yields false.
				result.setSuccess(success.optBoolean("success"));
				Message msg = new Message();
				msg.what = 21;
				msg.obj = result;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 20;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
		// exception
		else if (reslut.getCode() == -1) {
			Message msg = new Message();
			msg.what = 20;
			// The object sent here is whatever the client put in data, so the handler must not
			// assume it is a String.
			msg.obj = reslut.getData();
			handler.sendMessage(msg);
		}
		// error
		else {
			Message msg = new Message();
			msg.what = 20;
			msg.obj = "页面" + reslut.getCode() + "错误";
			handler.sendMessage(msg);
		}
	}
}
