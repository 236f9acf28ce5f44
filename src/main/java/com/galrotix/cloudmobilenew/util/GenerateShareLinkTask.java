/*
 * Asks the server, via the owner's postRequest, to create a share link and delivers the reply to a
 * Handler. run logs the raw result, then branches on its code. On 200 it parses the body, copies
 * msg and success into the caller's BaseResponse, and adds the link url when a data object is
 * present. It then sends that object with what=3. Parse errors, code -1 and other codes all send
 * what=2 with a String reason.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

//生成分享链接
class GenerateShareLinkTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	private final BaseResponse result;
	private final Handler handler;

	GenerateShareLinkTask(CloudApi paramCloudApi, String paramString,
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
		AppLog.log("生成分享链接返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject.optString("msg"));
				this.result.setSuccess(localJSONObject.optBoolean("success"));
				// The url is taken only when "data" is present and an object, whatever success
				// says. A missing key or a JSON null gives null, which skips the read.
				if(localJSONObject.optJSONObject("data") != null) {
					// The url is stored through setUserId, so the receiver reads the link from
					// that slot of the BaseResponse.
					this.result.setUserId(localJSONObject.optJSONObject("data").optString("url"));
				}
				localMessage = new Message();
				// The receiving Handler must switch on 3 for a parsed reply and 2 for every
				// failure, not the 1/0 pair used by the password tasks.
				localMessage.what = 3;
				localMessage.obj = this.result;
				this.handler.sendMessage(localMessage);
			} catch (JSONException localJSONException) {
				localMessage = new Message();
				localMessage.what = 2;
				localMessage.obj = "json解析异常";
				this.handler.sendMessage(localMessage);
				localJSONException.printStackTrace();
			}
		} else if (localApiResult.getCode() == -1) {
			localMessage = new Message();
			localMessage.what = 2;
			localMessage.obj = localApiResult.getData();
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			localMessage.what = 2;
			// For example, code 502 yields 页面502错误.
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
