/*
 * Posts params to url through CloudApi.postRequest and fills the given ReceiveFileParser with the
 * reply's msg, success flag and forwarded file list, then reports to the handler. A code 200 reply
 * that parses as JSON sends what 3 with the parser even when success is false, so the receiver has
 * to check getSuccess. Failures send what 2 with a text message.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ForwardFileTask implements Runnable {

	private final Handler handler;
	private final String url;
	private final LinkedHashMap params;
	private final ReceiveFileParser result;
	final CloudApi outer;

	ForwardFileTask(CloudApi outer,String url, LinkedHashMap params,
			ReceiveFileParser result, Handler handler) {
		this.outer = outer;
		this.url = url;
		this.params = params;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public void run() {
		ApiResult apiResult = outer.postRequest(url, params);
		AppLog.log("传送文件转发返回结果-->"
				+ "reslut===" + apiResult.getMessage()
				+ "code===" + apiResult.getCode()
				+ "exception===" + apiResult.getData());
		// 处理结果
		if (apiResult.getCode() == 200) {
			try {
				JSONObject json = new JSONObject(apiResult.getMessage());
				result.setMessage(json.optString("msg"));
				result.setSuccess(json.optBoolean("success"));
				if (result.getSuccess()) {
					// optJSONObject returns null unless "data" holds an object, so the list is
					// parsed only when data is an object.
					if (json.optJSONObject("data") != null) {
						result.setReceiveFiles(result.parseList(json
								.optJSONObject("data").optJSONArray("fftRelationInfos")));
					} else {
						result.setReceiveFiles(new ArrayList());
					}
				} else {
					// When success is false, the list is still replaced with an empty one.
					result.setReceiveFiles(new ArrayList());
				}
				Message msg = new Message();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();

			}

		} else if(apiResult.getCode() ==-1){
			// For code -1, obj is whatever postRequest stored as the ApiResult's data.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = apiResult.getData();
			handler.sendMessage(msg);
		}else{
			// Other codes become a text message; for example, code 500 gives "页面500错误".
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "页面"+apiResult.getCode()+"错误";
			handler.sendMessage(msg);
		}
	}

}
