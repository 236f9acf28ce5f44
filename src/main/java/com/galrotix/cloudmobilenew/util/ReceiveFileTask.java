/*
 * Posts params to url through CloudApi.postRequest, stores the reply's msg, success flag and
 * received file list in the given ReceiveFileParser, and notifies the handler. A reply that parses
 * sends what 3 with the parser, whether or not success is true. A non-JSON body, code -1 or any
 * other code sends what 2 with a text message or the ApiResult data.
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

class ReceiveFileTask implements Runnable {

	private final Handler handler;
	private final String url;
	private final LinkedHashMap params;
	private final ReceiveFileParser result;
	final CloudApi outer;

	ReceiveFileTask(CloudApi outer,String url, LinkedHashMap params,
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
		AppLog.log("接收文件转发返回结果-->"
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
					// The list is parsed only when data passes StringUtils.isEmpty's check and is
					// a JSON object. In every other case, and whenever success is false, the list
					// is set to an empty one.
					if (!StringUtils.isEmpty(json.optString("data"))
							&& json.optJSONObject("data") != null) {
						result.setReceiveFiles(result.parseList(json
								.optJSONObject("data").optJSONArray("fftRelationInfos")));
					} else {
						result.setReceiveFiles(new ArrayList());
					}
				} else {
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

		} else if(apiResult.getCode()==-1){
			Message msg = new Message();
			msg.what = 2;
			msg.obj = apiResult.getData();
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 2;
			// For example, code 404 gives the text "页面404错误".
			msg.obj = "页面"+apiResult.getCode()+"错误";
			handler.sendMessage(msg);
		}
	}

}
