/*
 * Posts the album backup check request on the calling thread and reports the outcome to a Handler.
 * A 200 reply is parsed into the shared BaseResponse and sent as message 55. A parse failure, a -1
 * code or any other status is sent as message 54 with a text in obj.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册备份校验
 *
 */

class AlbumVerifyTask implements Runnable{

	final CloudApi manager;
	private final String requestUrl;
	private final LinkedHashMap params;
	private final BaseResponse response;
	private final String localPath;
	private final Handler handler;


	AlbumVerifyTask(CloudApi cloudApi, String url,
			LinkedHashMap params, BaseResponse response,String localPath,Handler handler) {
		this.manager = cloudApi;
		this.requestUrl = url;
		this.params = params;
		this.response = response;
		this.localPath = localPath;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult result = manager.postRequest(requestUrl, params);
		AppLog.log("相册备份校验-->reslut==="+result.getMessage()+"code==="+result.getCode()+"exception==="+result.getData());
		if(result.getCode() == 200) {
			try {	
				JSONObject json = new JSONObject(result.getMessage());
				response.setMessage(json.optString("msg"));
				response.setSuccess(json.optBoolean("success"));
				if(json.optBoolean("success")) {
					// The server id and the local path are put into the session id and user id
					// slots, so the handler gets both with the message.
					response.setSessionId(json.optJSONObject("data").optString("id"));
					response.setUserId(localPath);
				}

				Message msg = new Message();
				// Message 55 goes out whether the success flag is true or false, and the handler
				// tells them apart with isSuccess.
				msg.what = 55;	
				msg.obj = response;
				handler.sendMessage(msg);

			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 54;	
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
			}				
		} else if(result.getCode() == -1) {
			Message msg = new Message();
			msg.what = 54;
			// With code -1 the error text travels in getData rather than as an HTTP status, so it
			// is passed on unchanged.
			msg.obj = result.getData();
			handler.sendMessage(msg);	
		}else {
			Message msg = new Message();
			msg.what = 54;
			// A status of 404, for example, yields the text 页面404错误.
			msg.obj = "页面"+result.getCode()+"错误";
			handler.sendMessage(msg);
		}
	}
}
