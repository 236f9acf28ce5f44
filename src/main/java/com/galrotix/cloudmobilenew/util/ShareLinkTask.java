/*
 * Retrieves a share link through the owner's postRequest and passes it to a Handler. run logs the
 * reply and branches on its code. On 200 it parses the body and stores msg and success in the
 * caller's BaseResponse. When success is true, it also stores the link's id and url from
 * data.outerLinkInfo. The object is then sent with what=1. A parse error, code -1 or any other
 * code sends what=0 with a String.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.BaseResponse;

//获取分享链接
class ShareLinkTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	private final BaseResponse result;
	private final Handler handler;

	ShareLinkTask(CloudApi paramCloudApi, String paramString,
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
		AppLog.log("获取分享链接返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject2 = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject2.optString("msg"));
				this.result.setSuccess(localJSONObject2.optBoolean("success"));
				if (localJSONObject2.optBoolean("success")) {
					// When success is true, both data and outerLinkInfo must be present: neither
					// optJSONObject result is null-checked, and only JSONException is caught.
					JSONObject localJSONObject = localJSONObject2.optJSONObject("data").
							optJSONObject("outerLinkInfo");
					// id is kept through setSessionId and url through setUserId, so the receiver
					// reads them from those two slots.
					this.result.setSessionId(localJSONObject.optString("id"));
					this.result.setUserId(localJSONObject.optString("url"));
				}
				localMessage = new Message();
				// 1 follows any parsed body, and id and url are set only when success was true.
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
			// Other codes become text, for example 500 gives 页面500错误.
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
