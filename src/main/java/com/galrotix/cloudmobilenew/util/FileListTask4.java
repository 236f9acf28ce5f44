/*
 * Runnable that posts a file-list request through CloudApi on a worker thread and reports back to
 * a Handler. A message with what = 1 carries the filled FileEntryResponse, and what = 0 carries an
 * error text or object.
 */
package com.galrotix.cloudmobilenew.util;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.galrotix.cloudmobilenew.response.ApiResult;
import com.galrotix.cloudmobilenew.response.FileEntryResponse;

import org.json.JSONException;
import org.json.JSONObject;

class FileListTask4 implements Runnable {
	final CloudApi owner;
	private final String path;
	private final LinkedHashMap params;
	private final Handler handler;
	private final FileEntryResponse callback;

	FileListTask4(CloudApi owner, String path, LinkedHashMap params,
			FileEntryResponse callback, Handler handler) {
		this.owner = owner;
		this.path = path;
		this.params = params;
		this.callback = callback;
		this.handler = handler;
	}

	public void run() {
		ApiResult reslut = this.owner.postRequest(this.path,
				this.params);
		AppLog.log("获取接收文件内部文件列表返回结果-->reslut===" + reslut.getMessage()
				+ "code===" + reslut.getCode() + "exception===" + reslut.getData());
		// Code 200 parses the body as JSON, -1 forwards the result's data as the message object,
		// and any other code sends an error text that includes the code.
		if (reslut.getCode() == 200) {
			try {
				JSONObject obj = new JSONObject(reslut.getMessage());
				this.callback.setMessage(obj.optString("msg"));
				this.callback.setSuccess(obj.optBoolean("success"));

				if (obj.optBoolean("success")) {
					// org.json's optString returns "null" for a JSON null, so "data": null becomes
					// an empty list instead of being parsed.
					if (!"null".equals(obj.optString("data"))) {
						this.callback.setFileEntries(this.callback
								.parseFileEntries(obj.optJSONArray("data")));
					} else {
						this.callback.setFileEntries(new ArrayList());
					}

				}

				// Sent with what = 1 even when success is false, so the handler has to check the
				// callback's success flag and msg.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = this.callback;
				this.handler.sendMessage(msg);
			} catch (JSONException e) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "json解析异常";
				this.handler.sendMessage(msg);

				e.printStackTrace();
			}
		} else if (reslut.getCode() == -1) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = reslut.getData();
			this.handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "页面" + reslut.getCode() + "错误";
			this.handler.sendMessage(msg);
		}
	}
}
