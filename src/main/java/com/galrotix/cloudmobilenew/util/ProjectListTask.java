/*
 * Posts params to url, fills the given ProjectParser with the reply's msg, success flag and
 * project list, and notifies the handler. Unlike the file tasks, it uses what 1 for a reply that
 * parsed and what 0 for failures. The obj of a failure is a text message or the ApiResult data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ProjectParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectListTask implements Runnable {

	private final Handler handler;
	private final String url;
	private final LinkedHashMap params;
	private final ProjectParser result;
	final CloudApi outer;

	ProjectListTask(CloudApi outer,String url, LinkedHashMap params,
			ProjectParser result, Handler handler) {
		this.outer = outer;
		this.url = url;
		this.params = params;
		this.result = result;
		this.handler = handler;

	}

	@Override
	public void run() {
		ApiResult apiResult = outer.postRequest(url, params);
		AppLog.log("获取工作项目列表返回结果-->"
				+ "reslut===" + apiResult.getMessage()
				+ "code==="+apiResult.getCode()
				+ "exception===" + apiResult.getData());
		// 处理结果
		if (apiResult.getCode() == 200) {
			try {

				JSONObject json = new JSONObject(apiResult.getMessage());
				result.setMessage(json.optString("msg"));
				result.setSuccess(json.optBoolean("success"));
				if (json.optBoolean("success")) {
					// An explicit JSON null data becomes the text "null" through optString and
					// gives an empty list.
					if (!"null".equals(json.optString("data"))) {
						result.setProjects(result.parseList((json
								.optJSONArray("data"))));
					} else {
						result.setProjects(new ArrayList());
					}
				}
				// what 1 is sent for any reply that parsed, even when success is false; in that
				// case the project list is left untouched.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "json解析异常";
				handler.sendMessage(msg);
				e.printStackTrace();
			}

		} else if(apiResult.getCode() ==-1){
			Message msg = new Message();
			msg.what = 0;
			msg.obj = apiResult.getData();
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "页面"+apiResult.getCode()+"错误";
			handler.sendMessage(msg);
		}
	}

}
