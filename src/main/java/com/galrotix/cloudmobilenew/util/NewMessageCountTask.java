package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * Fetches the unread-message count. what 1 carries the result, what 0 an error value.
 */
class NewMessageCountTask implements Runnable {
	final CloudApi httpsRequest;
	private final String path;// 请求路径
	private final LinkedHashMap params;// 请求参数集合
	private final BaseResponse result;// 请求结果
	private final Handler handler;// 请求回调

	NewMessageCountTask(CloudApi httpsRequest, String path,
			LinkedHashMap params, BaseResponse result, Handler handler) {
		this.httpsRequest = httpsRequest;
		this.path = path;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult apiResult = httpsRequest.postRequest(path, params);
		AppLog.log("获取新消息条数返回结果-->" + "reslut===" + apiResult.getMessage() + "code===" + apiResult.getCode() + "exception===" + apiResult.getData());
		if (apiResult.getCode() == 200) {
			try {
				JSONObject dataJO = new JSONObject(apiResult.getMessage());
				// The count sits inside the data object and is stored as the result code; a
				// missing count key gives 0.
				result.setResultCode(dataJO.optJSONObject("data").optInt("count"));
				result.setMessage(dataJO.optString("msg"));
				result.setSuccess(dataJO.optBoolean("success"));
				// Sent whenever the code is 200, so the handler should check the success flag
				// before trusting the count.
				Message messageNewMessageCount = new Message();
				messageNewMessageCount.what = 1;
				messageNewMessageCount.obj = result;
				handler.sendMessage(messageNewMessageCount);
			} catch (JSONException e) {
				Message messageNewMessageCount1 = new Message();
				messageNewMessageCount1.what = 0;
				messageNewMessageCount1.obj = "json解析异常";
				handler.sendMessage(messageNewMessageCount1);
				e.printStackTrace();
			}
		} else if (apiResult.getCode() == -1) {// 服务器异常
			// Code -1 forwards getData as is instead of a text.
			Message messageNewMessageCount7 = new Message();
			messageNewMessageCount7.what = 0;
			messageNewMessageCount7.obj = apiResult.getData();
			handler.sendMessage(messageNewMessageCount7);
		} else {
			Message messageNewMessageCount4 = new Message();
			messageNewMessageCount4.what = 0;
			messageNewMessageCount4.obj = "页面" + apiResult.getCode() + "错误";
			handler.sendMessage(messageNewMessageCount4);
		}
	}
}
