package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

/**
 * Posts the rename request. The handler gets what 9 with the filled result, or what 8 with an
 * error value.
 */
class RenameFileTask implements Runnable {
	final CloudApi httpsRequest;
	private final String path;// 请求路径
	private final LinkedHashMap params;// 请求参数集合
	private final BaseResponse result;// 请求结果
	private final Handler handler;// 请求回调

	RenameFileTask(CloudApi httpsRequest, String path, LinkedHashMap params,
			BaseResponse result, Handler handler) {
		this.httpsRequest = httpsRequest;
		this.path = path;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult apiResult = httpsRequest.postRequest(path, params);
		AppLog.log("文件重命名返回结果-->" + "reslut==="+apiResult.getMessage()+"code==="+apiResult.getCode()+"exception==="+apiResult.getData());
		// what 9 goes out whenever the HTTP code is 200, so a refused rename shows up as a result
		// whose success flag is false.
		if (apiResult.getCode() == 200) {
			try {
				JSONObject dataJO = new JSONObject(apiResult.getMessage());
				result.setMessage(dataJO.optString("msg"));
				result.setSuccess(dataJO.optBoolean("success"));
				Message messageRenameFile = new Message();
				messageRenameFile.what = 9;
				messageRenameFile.obj = result;
				handler.sendMessage(messageRenameFile);
			} catch (JSONException e) {
				Message messageRenameFile1 = new Message();
				messageRenameFile1.what = 8;
				messageRenameFile1.obj = "json解析异常";
				handler.sendMessage(messageRenameFile1);
				e.printStackTrace();
			}
		} else if (apiResult.getCode() == -1) {// 服务器异常
			Message messageRenameFile7 = new Message();
			messageRenameFile7.what = 8;
			messageRenameFile7.obj = apiResult.getData();
			handler.sendMessage(messageRenameFile7);
		} else {
			Message messageRenameFile4 = new Message();
			messageRenameFile4.what = 8;
			// Any code other than 200 and -1 lands here; for example, 500 becomes 页面500错误.
			messageRenameFile4.obj = "页面" + apiResult.getCode() + "错误";
			handler.sendMessage(messageRenameFile4);
		}
	}
}
