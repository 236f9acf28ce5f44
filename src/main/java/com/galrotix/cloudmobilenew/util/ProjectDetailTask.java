/*
 * Posts params to url and fills the given ProjectParser with the reply's msg, success flag and
 * project detail before telling the handler. A reply that parses sends what 3 with the parser,
 * whatever success says. A non-JSON body, code -1 or any other code sends what 2 with a text
 * message or the ApiResult data.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.bean.ProjectDetail;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ProjectParser;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectDetailTask implements Runnable {

	private final Handler handler;
	private final String url;
	private final LinkedHashMap params;
	private final ProjectParser result;
	final CloudApi outer;

	ProjectDetailTask(CloudApi outer,String url, LinkedHashMap params,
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
		AppLog.log("根据projectid获取项目详情返回结果-->"
				+ "reslut===" + apiResult.getMessage()
				+ "code===" + apiResult.getCode()
				+ "exception===" + apiResult.getData());
		// 处理结果
		if (apiResult.getCode() == 200) {
			try {

				JSONObject json = new JSONObject(apiResult.getMessage());
				result.setMessage(json.optString("msg"));
				result.setSuccess(json.optBoolean("success"));
				if (json.optBoolean("success")) {
					// optString turns a JSON null into the text "null", so an explicit null data
					// gives an empty ProjectDetail instead of being parsed.
					if (!"null".equals(json.optString("data"))) {
						result.setProject(result
								.parse((json.optJSONObject("data"))));
					} else {
						result.setProject(new ProjectDetail());
					}
				}

				// When success is false no project is set, so the parser keeps whatever project it
				// held before.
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
			Message msg = new Message();
			msg.what = 2;
			msg.obj = apiResult.getData();
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "页面"+apiResult.getCode()+"错误";
			handler.sendMessage(msg);
		}
	}

}
