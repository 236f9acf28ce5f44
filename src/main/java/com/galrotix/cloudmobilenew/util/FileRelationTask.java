/*
 * Posts params to url through CloudApi.postRequest, reads the file relation list from the JSON
 * reply into the given ReceiveTask, and reports to the handler. Success sends what 3 and any
 * failure sends what 2. Every message carries the bean itself as obj, so the receiver knows which
 * task the message is about.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import com.galrotix.cloudmobilenew.bean.ReceiveTask;
import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.ReceiveFileParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class FileRelationTask implements Runnable {

	private final Handler handler;
	private final String url;
	private final LinkedHashMap params;
	private final ReceiveTask bean;
	private final ReceiveFileParser parser;
	final CloudApi outer;

	FileRelationTask(CloudApi outer,String url, LinkedHashMap params, ReceiveTask bean,
					 ReceiveFileParser parser, Handler handler) {
		this.outer = outer;
		this.url = url;
		this.params = params;
		this.bean = bean;
		this.parser = parser;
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
			// Only a code 200 reply has its body parsed; code -1 and every other code send what 2
			// directly.
			try {
				JSONObject json = new JSONObject(apiResult.getMessage());


				if (json.optBoolean("success")) {
					// If data is missing or is not an object, the files are set to an empty list
					// instead of being left unset.
					if (json.optJSONObject("data") != null) {
						bean.setFiles(parser.parseList(json
						.optJSONObject("data").optJSONArray("fftRelationInfos")));
					} else {
						bean.setFiles(new ArrayList());
					}
				} else {
					// When success is false the files are cleared, and what 2 is sent below.
					bean.setFiles(new ArrayList());
				}
				if(json.optBoolean("success")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = bean;
					handler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj =bean;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {
				// A body that is not a JSON object leaves the bean's files as they were.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = bean;
				handler.sendMessage(msg);
				e.printStackTrace();
			}

		} else if(apiResult.getCode()==-1){
			Message msg = new Message();
			msg.what = 2;
			msg.obj = bean;
			handler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 2;
			msg.obj = bean;
			handler.sendMessage(msg);
		}
	}

}
