/*
 * Sends one POST through CloudApi, parses the JSON reply into the caller's BaseResponse and
 * reports the outcome through the Handler. A 200 reply that parses becomes message what=5,
 * carrying that same result object. A JSON parse error, code -1 or any other code becomes what=4,
 * carrying an error value instead.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

class CheckShareTask implements Runnable {
	final CloudApi httpsRequest;
	private final String path;// 请求路径
	private final LinkedHashMap params;// 请求参数集合
	private final BaseResponse result;// 请求结果
	private final Handler handler;// 请求回调

	CheckShareTask(CloudApi httpsRequest, String path,
			LinkedHashMap params, BaseResponse result, Handler handler) {
		this.httpsRequest = httpsRequest;
		this.path = path;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public void run() {
		// postRequest hands back its ApiResult directly, so this run blocks until the request
		// ends; the Handler is the only route by which the outcome reaches other code.
		ApiResult apiResult = httpsRequest.postRequest(path, params);
		AppLog.log("查询文件是否已经被分享返回结果-->" + "reslut==="+apiResult.getMessage()+"code==="+apiResult.getCode()+"exception==="+apiResult.getData());
		// Only code 200 is parsed. A reply with success=false still leaves as what=5, so the
		// receiver must read the success flag stored on result.
		if (apiResult.getCode() == 200) {
			try {
				JSONObject dataJO = new JSONObject(apiResult.getMessage());
				result.setMessage(dataJO.optString("msg"));
				result.setSuccess(dataJO.optBoolean("success"));
				Message messageCheckShare = new Message();
				messageCheckShare.what = 5;
				messageCheckShare.obj = result;
				handler.sendMessage(messageCheckShare);
			} catch (JSONException e) {
				Message messageCheckShare1 = new Message();
				messageCheckShare1.what = 4;
				messageCheckShare1.obj = "json解析异常";
				handler.sendMessage(messageCheckShare1);
				e.printStackTrace();
			}
		} else if (apiResult.getCode() == -1) {// 服务器异常
			Message messageCheckShare7 = new Message();
			messageCheckShare7.what = 4;
			messageCheckShare7.obj = apiResult.getData();
			handler.sendMessage(messageCheckShare7);
		} else {
			Message messageCheckShare4 = new Message();
			messageCheckShare4.what = 4;
			messageCheckShare4.obj = "页面" + apiResult.getCode() + "错误";
			handler.sendMessage(messageCheckShare4);
		}
	}
}
