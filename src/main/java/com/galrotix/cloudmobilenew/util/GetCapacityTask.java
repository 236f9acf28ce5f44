/*
 * Fetches storage capacity through the owner's postRequest and posts the result to a Handler. run
 * logs the reply and branches on its code. On 200 the JSON body's msg and success go into the
 * caller's ApprovalDetailHolder. When success is true, the figures under data are packed into a
 * new TransferProgress attached with setDetail. The holder is then sent with what=7. A parse
 * error, code -1 or any other code sends what=6 with a String.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.galrotix.cloudmobilenew.bean.TransferProgress;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ApprovalDetailHolder;

//获取空间容量
class GetCapacityTask implements Runnable {
	private final String path;
	private final LinkedHashMap params;
	final CloudApi owner;
	/**
	 * Filled and sent as the Message obj. Its detail is set only when success is true, otherwise
	 * it keeps whatever it held before.
	 */
	private final ApprovalDetailHolder result;
	private final Handler handler;

	GetCapacityTask(CloudApi paramCloudApi, String paramString,
			LinkedHashMap paramBareTypedOutputList, ApprovalDetailHolder paramApprovalDetail,
			Handler paramHandler) {
		this.owner = paramCloudApi;
		this.path = paramString;
		this.params = paramBareTypedOutputList;
		this.result = paramApprovalDetail;
		this.handler = paramHandler;
	}

	@Override
	public void run() {
		Message localMessage;
		ApiResult localApiResult = owner.postRequest(this.path,this.params);
		AppLog.log("获取容量返回结果-->reslut===" + localApiResult.getMessage()
				+ "code===" + localApiResult.getCode() + "exception==="
				+ localApiResult.getData());
		if (localApiResult.getCode() == 200) {
			try {
				JSONObject localJSONObject = new JSONObject(
						localApiResult.getMessage());
				this.result.setMessage(localJSONObject.optString("msg"));
				this.result.setSuccess(localJSONObject.optBoolean("success"));
				if (localJSONObject.optBoolean("success")) {
					// A success reply must include a data object. It is dereferenced without a
					// null check, and the catch below handles only JSONException.
					JSONObject jsonObject = localJSONObject.optJSONObject("data");
					TransferProgress progress = new TransferProgress();
					// Capacity values are stored in TransferProgress fields by position. The org
					// values go to elapsedMillis, errorMsg, speed and remainMillis, and the
					// personal ones to statusText, doneBytes and totalBytes. Readers must use the
					// same mapping.
					progress.setElapsedMillis(jsonObject.optLong("orgAssignedSpace"));
					progress.setErrorMsg(jsonObject.optString("orgRate"));
					progress.setSpeed(jsonObject.optLong("orgTotalSpace"));
					progress.setRemainMillis(jsonObject.optLong("orgUsedSpace"));
					progress.setStatusText(jsonObject.optString("personalRate"));
					progress.setDoneBytes(jsonObject.optLong("personalUsedSpace"));
					// Only personalTotalSpace is scaled, by 1024*1024*1024 = 1073741824. The long
					// from optLong keeps the product in long arithmetic, so 5 becomes 5368709120
					// without int overflow. The used-space value beside it is stored as sent.
					progress.setTotalBytes(jsonObject.optLong("personalTotalSpace")*1024*1024*1024);
					this.result.setDetail(progress);
				}
				localMessage = new Message();
				// 7 is sent whenever the body parses, even when success is false and no detail was
				// set.
				localMessage.what = 7;
				localMessage.obj = this.result;
				this.handler.sendMessage(localMessage);
			} catch (JSONException localJSONException) {
				localMessage = new Message();
				localMessage.what = 6;
				localMessage.obj = "json解析异常";
				this.handler.sendMessage(localMessage);
				localJSONException.printStackTrace();
			}
		} else if (localApiResult.getCode() == -1) {
			localMessage = new Message();
			localMessage.what = 6;
			localMessage.obj = localApiResult.getData();
			this.handler.sendMessage(localMessage);
		} else {
			localMessage = new Message();
			localMessage.what = 6;
			localMessage.obj = ("页面" + localApiResult.getCode() + "错误");
			this.handler.sendMessage(localMessage);
		}
	}
}
